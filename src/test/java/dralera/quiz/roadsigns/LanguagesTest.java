/*
 * Checks the language screen: its two labels, the interstitial it loads at start, and that each
 * button opens the main screen with strings in that language.
 */
package dralera.quiz.roadsigns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LanguagesTest extends AppTestSupport {

    @Test
    public void launcherShowsBothLanguagesAndPreloadsAnInterstitial() {
        // The field is static and outlives a test, so it is cleared first; the non-null check then
        // proves this launch loaded the ad.
        Languages.mInterstitialAd_start = null;
        Languages screen = Robolectric.buildActivity(Languages.class).setup().get();
        idle(500);

        assertEquals("ENGLISH", text(screen.findViewById(R.id.eng)));
        assertEquals("РУССКИЙ", text(screen.findViewById(R.id.rus)));
        assertNotNull(Languages.mInterstitialAd_start);
    }

    @Test
    public void eachLanguageOpensTheMainScreenInThatLanguage() {
        ActivityMain russian = openMain(R.id.rus);
        assertEquals("Да", russian.getString(R.string.yes));
        // Row 1 is the prohibitory category, so its title shows that the list was built in the
        // chosen language.
        assertEquals("ЗАПРЕЩАЮЩИЕ ЗНАКИ", text(row(russian, 1).findViewById(R.id.text)));

        ActivityMain english = openMain(R.id.eng);
        assertEquals("Yes", english.getString(R.string.yes));
        assertEquals("PROHIBITORY SIGNS", text(row(english, 1).findViewById(R.id.text)));
    }
}
