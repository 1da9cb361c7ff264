package com.dorvalia.ratiotv.services;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.common.util.concurrent.ListenableFuture;
import com.maxmind.geoip2.WebServiceClient;
import com.maxmind.geoip2.exception.GeoIp2Exception;
import com.dorvalia.common.utils.SharedPrefsHelper;
import com.dorvalia.ratiotv.futures.FutureHelpers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * This service allows to request the device's public IP
 * and the device's country ISO code.
 * 
 * Requests:
 * 		IP_REQUEST			 --> requests current IP
 * 		COUNTRY_REQUEST	     --> requests current country
 *
 */
public class IpCheckerService {
    public static final String TAG                      = "IpCheckerService";
    public static final String REQUEST_TYPE 	        = "request_type";
    public static final String RESPONSE_TYPE            = "response_type";
    public static final String RESPONSE_VALUE 			= "response_value";
    public static final String IP_NOTIFICATION 		    = "com.pokemon.service.ipchecker.receiver";
    public static final String MANUAL_IP 		        = "manual_ip";

    public static final int IP_REQUEST                  = 0;
    public static final int COUNTRY_REQUEST             = 1;

    public static final int IP_RESPONSE                 = 0;
    public static final int COUNTRY_RESPONSE            = 1;
    public static final int FAILED_RESPONSE             = 2;
    
    public static final String   MAXMIND_LICENSE_KEY    = "YOUR_MAXMIND_LICENSE_KEY";
    public static final int      MAXMIND_USER_ID        = 0;
    
    /**
     * Also the failure sentinel in getIp, so a service that actually returned this address would
     * count as a failure.
     */
    public static final String DEFAULT_IP = "0.0.0.0";
    
    private static final String IPADDRESS_PATTERN = 
            "(?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}"+
                  "(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)";

    
    /**
     * Tried in order until one gives an address. Only the first response line is read.
     */
    public static final String[] IP_SERVICES = {
        "http://checkip.amazonaws.com",
        "http://checkip.dyndns.com",
        "http://ip-api.com/json"};

    private static final Pattern pattern = Pattern.compile(IPADDRESS_PATTERN);

    /**
     * Saved preferences under these keys replace IP_SERVICES (comma-separated URLs) and the GeoIP2
     * web service's host (host[:port]).
     */
    public static final String IP_SERVICES_KEY = "IP_SERVICES";
    public static final String MAXMIND_HOST_KEY = "MAXMIND_HOST";


    /**
     * The future holds null when no network is connected, for unknown request types, or when a
     * country lookup fails. IP requests fall back to DEFAULT_IP instead.
     */
    public ListenableFuture<String> getData(final int requestType, final String manualIp, final Context mContext) {
        SharedPrefsHelper prefs = new SharedPrefsHelper(mContext);
        final String services = prefs.getStringPref(IP_SERVICES_KEY);
        final String[] ipServices = services != null ? services.split(",") : IP_SERVICES;
        final String maxMindHost = prefs.getStringPref(MAXMIND_HOST_KEY);
        return FutureHelpers.getThreads().submit(new Callable<String>() {
            @Override
            public String call() throws Exception {
                String serviceResponse = null;
                
                // Connectivity is checked on the worker thread when the task runs, not when it is
                // submitted.
                if (isNetworkAvailable(mContext)) {
                    switch(requestType) {
                    case IP_REQUEST:
                        serviceResponse = getIp(ipServices);
                        break;

                    case COUNTRY_REQUEST:
                        // A manual IP skips public-IP discovery and looks up that address
                        // directly.
                        if (manualIp != null) {
                            serviceResponse = getMaxMindIsoCountryWithIp(manualIp, maxMindHost);
                        }
                        else {
                            serviceResponse = getMaxMindIsoCountry(maxMindHost);
                        }
                        
                        break;
                    }
                }
                
                return serviceResponse;
            }
        });
    }

    /**
     * getActiveNetworkInfo requires the ACCESS_NETWORK_STATE permission.
     */
    private boolean isNetworkAvailable(Context mContext) {
        ConnectivityManager connectivityManager 
              = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    
    /**
     * Use this method to perform an IP request
     * 
     * @return The device's public IP address.
     */
    private String getIp(String[] ipServices) {
        String ip = DEFAULT_IP;
        int i = 0;
        // Stops at the first service that returns something other than DEFAULT_IP. If every
        // service fails, the result is DEFAULT_IP.
        while (ip.equals(DEFAULT_IP) && i < ipServices.length) {
            ip = getIpWithServiceUrl(ipServices[i]);
            i++;
        }
        
        return ip;
    }
    
    /**
     * Use this method to perform an IP request to an IP service
     * 
     * @param service_url
     * @return The ip address given by the service_url.
     * 		   Returns 0.0.0.0 if the request failed.
     */
    private String getIpWithServiceUrl(String service_url) {
        String ip = DEFAULT_IP;
        BufferedReader br = null;

        try {
                            
                URL url = new URL(service_url);
                br = new BufferedReader(new InputStreamReader(url.openStream()));

                // Gets the line that has the ip and matches the pattern.
                // Appends the pattern found in a variable.
                String line = br.readLine();
                // readLine returns null for an empty body, so matcher(null) throws and the catch
                // treats it as a failure.
                Matcher matcher = pattern.matcher(line);
                if (matcher.find()) {
                    ip = matcher.group();
                }
            
        } catch (Exception e) {
            e.printStackTrace();
            ip = DEFAULT_IP;
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ip;
    }	
	
    /**
     * Use this method to perform an country ISO Code request
     * 
     * @return The device's country ISO Code
     */
    private String getMaxMindIsoCountry(String host) {
        // With no address given, the GeoIP2 service looks up the caller's own public IP.
        WebServiceClient client = buildMaxMindClient(host);
        
        String countryIsoCode = null;
        try {
            // A null at any step, or an IO, service or null-pointer failure, yields null rather
            // than an exception.
            countryIsoCode = client.country().getCountry().getIsoCode();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GeoIp2Exception e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        
        return countryIsoCode;
    }
    
    private WebServiceClient buildMaxMindClient(String host) {
        // A new client is built for every lookup; a null host keeps the client's default.
        WebServiceClient.Builder builder = new WebServiceClient.Builder(MAXMIND_USER_ID, MAXMIND_LICENSE_KEY)
        .timeout(2000);
        if (host != null) {
            builder.host(host);
        }
        
        return builder.build();
    }
    
     /**
     * Use this method to perform an country ISO Code request
     * 
     * @param ip an IP address
     * @return The country's ISO Code the IP address belongs to
     */
    private String getMaxMindIsoCountryWithIp(String ip, String host) {
        WebServiceClient client = buildMaxMindClient(host);
        
        String countryIsoCode = null;
        try {
            // Whitespace is trimmed first. A hostname would be resolved through DNS, and an
            // unknown host returns null through the IOException catch.
            countryIsoCode = client.country(InetAddress.getByName(ip.trim())).getCountry().getIsoCode();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GeoIp2Exception e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        
        return countryIsoCode;
    }
}
