/*
 * Launches the app as its launcher intent does and checks that, with no stored account, it reaches
 * the sign-in activity and its Войти button.
 */
package com.galritro.team.edutatarclientandroid;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void freshInstallOpensSignIn() {
        AppHost.launch();
        AppHost.await(() -> AppHost.current instanceof LoginActivity);
        assertTrue(AppHost.screen().contains("[login_main_submit] Войти"));
    }

}
