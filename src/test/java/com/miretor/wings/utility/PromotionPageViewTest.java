/*
 * Uses Robolectric and a mocked Canvas to check that PromotionPageView scales its drawing about
 * its own centre: by 0.7 at first, and by whatever setScaleFactor sets once the view is marked
 * dirty.
 */
package com.miretor.wings.utility;

import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PromotionPageViewTest {

    @Test
    public void childrenAreDrawnScaledAroundTheCentre() {
        PromotionPageView page = new PromotionPageView(RuntimeEnvironment.getApplication());
        page.addView(new View(RuntimeEnvironment.getApplication()));
        // A 200 by 100 layout puts the centre at (100, 50), the pivot both scale checks expect.
        page.layout(0, 0, 200, 100);

        Canvas canvas = mock(Canvas.class);
        page.draw(canvas);
        verify(canvas).scale(0.7f, 0.7f, 100f, 50f);

        // After the change the view must report itself dirty, so the next draw scales by 0.5 about
        // the same pivot.
        page.setScaleFactor(0.5f);
        assertTrue(page.isDirty());
        page.draw(canvas);
        verify(canvas).scale(0.5f, 0.5f, 100f, 50f);
    }
}
