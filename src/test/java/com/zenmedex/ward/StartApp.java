/*
 * Starts the app as Android would and writes what its home shows to target/screens/home.png
 * (the README's start command: mvn test -Dtest=StartApp).
 */
package com.zenmedex.ward;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void home() throws Exception {
        MainActivity a = App.start();
        assertTrue(App.shot(App.home(a), "home").length() > 0);
    }
}
