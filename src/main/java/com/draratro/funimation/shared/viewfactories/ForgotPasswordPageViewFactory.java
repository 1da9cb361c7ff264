package com.draratro.funimation.shared.viewfactories;

import android.view.View;

import com.dorvalia.ratiotv.viewfactories.LoginViewFactory;
import com.dorvalia.schema.FeedContentPage;
import com.draratro.funimation.shared.R;

/**
 * Login page variant for the forgot password page.
 */
public class ForgotPasswordPageViewFactory extends LoginPageViewFactory {

  @Override
  protected void handleRefreshLogin(FeedContentPage pageData) {
    // The base refresh runs first and the password box is hidden afterwards. Layouts without
    // login_password are left as they are.
    super.handleRefreshLogin(pageData);

    // Only hide the password text box when the login data view uses a LoginViewFactory
    if (mLoginDataView.getViewFactory() instanceof LoginViewFactory) {
      View loginPasswordView = mLoginDataView.findViewById(R.id.login_password);
      if (loginPasswordView != null) {
        loginPasswordView.setVisibility(View.GONE);
      }
    }
  }

}
