// Stand-in for the host's sign-in and phone verification: the user is signed in and the phone
// is taken as verified, so no verification screen is ever started.
package com.cyrotec.app.mass.manager;

import android.app.Activity;

public class PhoneNumberManager {
    private static final PhoneNumberManager instance = new PhoneNumberManager();

    public static PhoneNumberManager getInstance() {
        return instance;
    }

    /** True when a verification screen was started; never here. */
    public boolean checkPhoneNumber(String source, Activity activity) {
        return false;
    }

    public boolean needVerify(String source, Activity activity) {
        return false;
    }

    public void verifyPhoneNumber(String source, Activity activity) {
    }

    public void requestPhoneNumber(String source, Activity activity, boolean hasPhoneNumber) {
    }

    public boolean isVerified() {
        return true;
    }

    public boolean hasPhoneNumber() {
        return true;
    }

    public boolean isLoggedIn() {
        return true;
    }
}
