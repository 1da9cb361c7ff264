package com.dorvalia.ratiotv.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.dorvalia.common.utils.SharedPrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import ipservices.IpServices;

/**
 * Example: the device's public IP and the country of an address, from the stand-ins for the IP
 * services and the GeoIP2 web service that the settings point at.
 * Run: mvn -B -ntp test -Dtest=IpCheckerServiceExampleTest
 */
@RunWith(RobolectricTestRunner.class)
public class IpCheckerServiceExampleTest {

    @Test
    public void publicIpAndCountry() throws Exception {
        IpServices services = IpServices.start();
        SSLSocketFactory platformFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        // The device trusts the GeoIP2 service's certificate.
        HttpsURLConnection.setDefaultSSLSocketFactory(services.getSslContext().getSocketFactory());
        try {
            Application app = RuntimeEnvironment.getApplication();
            SharedPrefsHelper settings = new SharedPrefsHelper(app);
            // The first IP service fails, so the second one answers.
            settings.setSharedPref(IpCheckerService.IP_SERVICES_KEY, services.getIpServiceUrl() + "down," + services.getIpServiceUrl());
            settings.setSharedPref(IpCheckerService.MAXMIND_HOST_KEY, services.getGeoIpHost());
            IpCheckerService checker = new IpCheckerService();

            assertEquals("127.0.0.1", checker.getData(IpCheckerService.IP_REQUEST, null, app).get(10, TimeUnit.SECONDS));
            assertEquals("DE", checker.getData(IpCheckerService.COUNTRY_REQUEST, " 198.51.100.20 ", app).get(10, TimeUnit.SECONDS));
            // This machine's own address is a reserved one, which has no country.
            assertNull(checker.getData(IpCheckerService.COUNTRY_REQUEST, null, app).get(10, TimeUnit.SECONDS));
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(platformFactory);
            services.stop();
        }
    }
}
