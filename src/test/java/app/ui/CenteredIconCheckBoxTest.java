/*
 * Checks CenteredIconCheckBox. With no text, the box draws its button centred within its width,
 * seen as the first Canvas.translate, and mirrors that offset in RTL. With useMaterialThemeColors
 * set, a theme-derived tint list appears only once the box is attached, while a given buttonTint
 * is kept.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.widget.CompoundButtonCompat;

import com.welsarix.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CenteredIconCheckBoxTest {

    private static Context appTheme() {
        // Wraps the application in AppTheme so theme attributes resolve for the box.
        return new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    }

    /** Lays the box out 120 px wide, draws it and returns the first x translation made. */
    private static float firstTranslation(CenteredIconCheckBox box) {
        // A one-element array lets the anonymous Canvas record a value; NaN means no translate
        // call yet.
        float[] first = {Float.NaN};
        Canvas canvas = new Canvas(Bitmap.createBitmap(120, 60, Bitmap.Config.ARGB_8888)) {
            @Override
            public void translate(float dx, float dy) {
                // Keeps only the first offset; later translations made while drawing are ignored.
                if (Float.isNaN(first[0])) {
                    first[0] = dx;
                }
                super.translate(dx, dy);
            }
        };
        // Exact 120×60 measurement and layout fix the width that the centring uses.
        box.measure(MeasureSpec.makeMeasureSpec(120, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(60, MeasureSpec.EXACTLY));
        box.layout(0, 0, 120, 60);
        box.draw(canvas);
        return first[0];
    }

    @Test
    public void buttonWithoutTextIsDrawnCentredAndMirroredInRtl() {
        // Views honour an RTL layout direction only when the application declares RTL support, so
        // the flag is set on the shared application info.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |=
                ApplicationInfo.FLAG_SUPPORTS_RTL;
        CenteredIconCheckBox box = new CenteredIconCheckBox(appTheme(), null);
        box.setLayoutParams(new ViewGroup.LayoutParams(120, 60));
        // With a 32 px drawable, for example, halfSpare = (120 − 32) / 2 = 44.
        int halfSpare =
                (120 - CompoundButtonCompat.getButtonDrawable(box).getIntrinsicWidth()) / 2;

        assertEquals(halfSpare, firstTranslation(box), 0f);
        box.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        // In RTL the first translation is the same distance with the opposite sign.
        assertEquals(-halfSpare, firstTranslation(box), 0f);
    }

    @Test
    public void themeTintIsAppliedOnAttachUnlessATintIsGiven() {
        AttributeSet themeColors = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.useMaterialThemeColors, "true").build();
        AttributeSet givenTint = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.useMaterialThemeColors, "true")
                .addAttribute(R.attr.buttonTint, "#ff00ff00").build();
        Context dark = appTheme();
        // Forces the dark overlay onto this wrapper only, so light and dark boxes can be compared.
        dark.getTheme().applyStyle(
                com.google.android.material.R.style.ThemeOverlay_MaterialComponents_Dark, true);
        CenteredIconCheckBox light = new CenteredIconCheckBox(appTheme(), themeColors);
        CenteredIconCheckBox onDark = new CenteredIconCheckBox(dark, themeColors);
        CenteredIconCheckBox tinted = new CenteredIconCheckBox(appTheme(), givenTint);
        // Not yet attached, so no theme tint has been applied.
        assertNull(CompoundButtonCompat.getButtonTintList(light));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.addView(light);
        root.addView(onDark);
        root.addView(tinted);
        // Attaching the boxes to the window is what applies the theme tint.
        activity.setContentView(root);

        // Enabled without checked selects the unchecked colour.
        int[] unchecked = {android.R.attr.state_enabled};
        ColorStateList lightTint = CompoundButtonCompat.getButtonTintList(light);
        // Light and dark themes must give different unchecked colours.
        assertNotEquals(lightTint.getColorForState(unchecked, 0),
                CompoundButtonCompat.getButtonTintList(onDark).getColorForState(unchecked, 0));
        // The explicit buttonTint survives attachment instead of being replaced by the theme tint.
        assertEquals(0xff00ff00, CompoundButtonCompat.getButtonTintList(tinted).getDefaultColor());
    }
}
