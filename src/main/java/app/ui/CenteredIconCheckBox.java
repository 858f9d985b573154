/*
 * A Material-styled checkbox that, when its text is empty and centering is on, draws its button
 * drawable in the horizontal middle of the view and moves the background's touch hotspot by the
 * same offset. The constructor reads the tint, the theme-colors flag and the centering flag from
 * attributes through the themed context. An explicit buttonTint is set right away, while the
 * theme-derived tint is applied in onAttachedToWindow only if no tint is present by then. The
 * theme tint list is built on first use and cached in tintList.
 */
package app.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.R;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.internal.ThemeEnforcement;
import com.google.android.material.internal.ViewUtils;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;

public class CenteredIconCheckBox extends AppCompatCheckBox {

    /**
     * Defaults to true in the constructor when the attribute is absent, and is checked on every
     * onDraw.
     */
    private boolean centerIfNoText;
    private boolean useMaterialThemeColors;
    /**
     * Cache for getMaterialThemeColorsTintList; null until its first call.
     */
    private ColorStateList tintList;

    // centers the button drawable if text is empty

    private static final int[][] checkedStateTints = new int[][] {
            new int[] {android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[] {android.R.attr.state_enabled, -android.R.attr.state_checked},
            new int[] {-android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[] {-android.R.attr.state_enabled, -android.R.attr.state_checked}
    };

    public CenteredIconCheckBox(Context context, AttributeSet attrs) {

        this(context, attrs, R.attr.checkboxStyle);

    }

    /**
     * Fallback style used both for the theme overlay and for attribute defaults when neither XML
     * nor the style attribute sets a value.
     */
    private static final int defStyleRes = R.style.Widget_MaterialComponents_CompoundButton_CheckBox;

    public CenteredIconCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {

        // super receives the context returned by MaterialThemeOverlay.wrap. Attributes are then read through
        // getContext(), so they see that context.
        super(MaterialThemeOverlay.wrap(context, attrs, defStyleAttr, defStyleRes), attrs, defStyleAttr);
        Context themedContext = getContext();

        TypedArray a = ThemeEnforcement.obtainStyledAttributes(
                themedContext, attrs, com.welsarix.android.R.styleable.CenteredIconCheckBox, defStyleAttr, defStyleRes
        );

        int colorAttr = com.welsarix.android.R.styleable.CenteredIconCheckBox_buttonTint;
        if (a.hasValue(colorAttr)) {
            CompoundButtonCompat.setButtonTintList(this, MaterialResources.getColorStateList(themedContext, a, colorAttr));
        }
        useMaterialThemeColors = a.getBoolean(com.welsarix.android.R.styleable.CenteredIconCheckBox_useMaterialThemeColors, false);

        centerIfNoText = a.getBoolean(com.welsarix.android.R.styleable.CenteredIconCheckBox_centerIfNoTextEnabled, true);
        // Recycled only after every attribute above is read, since the TypedArray can't be used
        // afterwards.
        a.recycle();
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        if (tintList != null) {
            return tintList;
        }
        // One color per row of checkedStateTints, in the same order: enabled checked, enabled
        // unchecked, disabled checked, disabled unchecked; the four rows cover every
        // enabled/checked combination, so any state matches one row.
        int[] colorsInt = new int[checkedStateTints.length];

        int colorControlNormal = MaterialColors.getColor(this, R.attr.colorControlNormal);
        int colorControlActivated = MaterialColors.getColor(this, R.attr.colorControlActivated);
        int colorOnSurface = MaterialColors.getColor(this, R.attr.colorOnSurface);
        // MaterialColors.layer puts the second color over colorControlActivated at the given
        // alpha; the two disabled rows use identical arguments, so disabled checked and unchecked
        // get the same color.
        colorsInt[0] = MaterialColors.layer(colorControlActivated, colorControlNormal, 1f);
        colorsInt[1] = MaterialColors.layer(colorControlActivated, colorOnSurface, 0.54f);
        colorsInt[2] = MaterialColors.layer(colorControlActivated, colorOnSurface, 0.38f);
        colorsInt[3] = MaterialColors.layer(colorControlActivated, colorOnSurface, 0.38f);

        // Built once and kept, so theme colors resolved later are not picked up by this list.
        tintList = new ColorStateList(checkedStateTints, colorsInt);

        return tintList;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // A tint already present, such as buttonTint set in the constructor, is left alone.
        if (useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
            this.setUseMaterialThemeColors(true);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // fixing the centering if no text
        if (centerIfNoText && TextUtils.isEmpty(this.getText())) {
            Drawable buttonDrawable = CompoundButtonCompat.getButtonDrawable(this);
            if (buttonDrawable != null) {
                // The base class draws the button at the start edge, left in LTR and right in RTL,
                // so the shift goes toward the other side.
                int direction = ViewUtils.isLayoutRtl(this) ? -1 : 1;
                int buttonWidth = buttonDrawable.getIntrinsicWidth();
                int extraSpace = getWidth() - buttonWidth;
                // Example: width 200 and a 48-pixel drawable leave 152 spare pixels, an offset of
                // 76, or -76 in RTL; an odd spare width such as 151 rounds down to 75.
                int horizontalOffset = ((extraSpace / 2) * direction);
                // save and restoreToCount keep the translation from carrying over to anything
                // drawn after this view.
                int saveCount = canvas.save();
                canvas.translate(horizontalOffset, 0);
                super.onDraw(canvas);
                canvas.restoreToCount(saveCount);

                // move the hotspot along with the shifted button drawable
                if (getBackground() != null) {
                    // The drawable's bounds are in unshifted coordinates, so the offset is added
                    // to both horizontal edges.
                    Rect bounds = buttonDrawable.getBounds();
                    DrawableCompat.setHotspotBounds(getBackground(),
                            bounds.left + horizontalOffset, bounds.top,
                            bounds.right + horizontalOffset, bounds.bottom);
                }

                // Returns here so the unshifted super.onDraw below doesn't draw the button a
                // second time.
                return;
            }
        }

        super.onDraw(canvas);

    }

    /**
     * Should center icon if there is no text
     */
    @SuppressWarnings("unused")
    public void setCenterIfNoTextEnabled(boolean centerIfNoText) {
        // Only the flag changes and nothing is invalidated, so the new setting shows on the next
        // draw.
        this.centerIfNoText = centerIfNoText;
    }

    /**
     * Whether the checkbox should use the theme's Material color attributes for its tint.
     */
    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        // Passing false sets the button tint to null, which also drops a buttonTint that came from
        // XML.
        CompoundButtonCompat.setButtonTintList(this, useMaterialThemeColors ? getMaterialThemeColorsTintList() : null);
    }

}
