package com.draratro.funimation.shared.message;

import com.dorvalia.ratiotv.message.Message;

/***
 * Extends Message to include more constants.
 */
public class FunMessage extends Message {
    /**
     * Extra keys for player parameter and toggle messages, alongside those inherited from Message.
     */
    public static final String PLAYER_PARAM = "playerParam";
    public static final String PLAYER_PARAM_VALUE = "playerParamValue";
    public static final String TOGGLE = "toggle";
    /***
     * Constructor
     *
     * @param messageType What type of message
     */
    public FunMessage(String messageType) {
        super(messageType);
    }

    /**
     * Constructor
     *
     * @param messageBody
     */
    public FunMessage(Object messageBody) {
        // A String argument picks the messageType constructor instead, because the String overload
        // is more specific than Object.
        super(messageBody);
    }

    /***
     * Constructor
     *
     * @param messageBody
     * @param messageType What type of message
     */
    public FunMessage(String messageType, Object messageBody) {
        super(messageType, messageBody);
    }
}
