// Stand-in for the games sign-in service: sign-in services are not rebuilt. No player is ever
// signed in, and a sign-in request does nothing.
package signin;

import android.app.Activity;

public class SignInService {

    public boolean isSignedIn() {
        return false;
    }

    public void signIn(Activity activity) {
    }
}
