/*
 * Samples thirty questions from the helper's random draws and checks each one's shape: two
 * different idioms that both contain the answer key, and a list of choices that includes it.
 */
package com.lorveno.work.app.guessidiom;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GuessIdiomHelperTest {

    /** Each question: two different idioms sharing the answer, and distinct choices holding it once. */
    @Test
    public void questionIsTwoIdiomsSharingTheAnswerAmongDistinctChoices() {
        Context context = RuntimeEnvironment.getApplication();
        GuessIdiomHelper helper = GuessIdiomHelper.get();
        // Thirty rounds, because every draw is random.
        for (int i = 0; i < 30; i++) {
            String key = helper.getRandomAnswerKey(context);
            List<String> idioms = helper.getRandom2Idioms(context, key);
            assertEquals(2, idioms.size());
            assertNotEquals(idioms.get(0), idioms.get(1));
            // Only the first idiom is checked to be four characters long.
            assertTrue(idioms.get(0).length() == 4 && idioms.get(0).contains(key) && idioms.get(1).contains(key));
            List<String> choices = helper.getRandomAnswerKey(key, context, 20);
            // Twenty distinct choices are required.
            assertEquals(20, new HashSet<>(choices).size());
            assertTrue(choices.contains(key));
        }
    }
}
