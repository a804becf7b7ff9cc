/*
 * Reads a text appearance style into fields and applies it to a TextPaint. The constructor pulls
 * size, colours, style, family, font resource and shadow values from two styled-attribute arrays.
 * getFont resolves a typeface synchronously, while getFontAsync either resolves it at once or
 * starts a FontResources load. updateMeasureState and updateDrawState then put the result on a
 * paint. font and fontResolved are shared state: once fontResolved is true the cached font is
 * returned unchanged, and updateTypeface only fills font while it is still null.
 */
package typography;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;

import androidx.camera.core.d_2;

import fonts.AppPrefs;

import resources.FontResources;

public final class TextAppearance {
  public Typeface font;
  public boolean fontResolved = false;

  public final int fontFamily;
  public final String fontFamilyName;
  public final int fontResId;
  public final float letterSpacing;
  public final ColorStateList textColor;
  public final ColorStateList textColorLink;
  public float textSize;
  public final int textStyle;
  public final boolean hasLetterSpacing;
  public final float shadowDx;
  public final float shadowDy;
  public final float shadowRadius;

  public  TextAppearance(Context context, int textAppearanceResId) {
    TypedArray obtainStyledAttributes = context.obtainStyledAttributes(textAppearanceResId, theme.ThemeAttrs.TEXT_STYLE_ATTRS);
    // Indices are positions within TEXT_STYLE_ATTRS; indices 4, 5 and 14 are read but their values
    // are not kept.
    this.textSize = obtainStyledAttributes.getDimension(0, 0.0f);
    this.textColor = d_2.getColorStateList(context, obtainStyledAttributes, 3);
    d_2.getColorStateList(context, obtainStyledAttributes, 4);
    d_2.getColorStateList(context, obtainStyledAttributes, 5);
    this.textStyle = obtainStyledAttributes.getInt(2, 0);
    this.fontFamily = obtainStyledAttributes.getInt(1, 1);
    // Use the attribute at index 12 when present, otherwise the one at index 10
    int fontFamilyIndex = 12;
    if (!obtainStyledAttributes.hasValue(12)) {
      fontFamilyIndex = 10;
    }
    this.fontResId = obtainStyledAttributes.getResourceId(fontFamilyIndex, 0);
    this.fontFamilyName = obtainStyledAttributes.getString(fontFamilyIndex);
    obtainStyledAttributes.getBoolean(14, false);
    this.textColorLink = d_2.getColorStateList(context, obtainStyledAttributes, 6);
    this.shadowDx = obtainStyledAttributes.getFloat(7, 0.0f);
    this.shadowDy = obtainStyledAttributes.getFloat(8, 0.0f);
    this.shadowRadius = obtainStyledAttributes.getFloat(9, 0.0f);
    obtainStyledAttributes.recycle();
    // Letter spacing comes from its own array. hasValue is kept so that an unset spacing leaves
    // the paint's spacing untouched.
    TypedArray obtainStyledAttributes2 = context.obtainStyledAttributes(textAppearanceResId, attrs.StyleableAttrs.LETTER_SPACING_APPEARANCE);
    this.hasLetterSpacing = obtainStyledAttributes2.hasValue(0);
    this.letterSpacing = obtainStyledAttributes2.getFloat(0, 0.0f);
    obtainStyledAttributes2.recycle();
  }

  /**
   * Fallback for when no font was loaded: a named family first, otherwise a generic family picked
   * by fontFamily with textStyle applied. For example, with no name, fontFamily 3 and textStyle 1,
   * this gives Typeface.create(MONOSPACE, 1), a bold monospace; fontFamily 0 or 7 falls through to
   * DEFAULT.
   */
  public final void updateTypeface() {
    if (this.font == null) {
      String str = this.fontFamilyName;
      if (str != null) {
        this.font = Typeface.create(str, this.textStyle);
      }
    }
    if (this.font == null) {
      int family = this.fontFamily;
      if (family == 1) {
        this.font = Typeface.SANS_SERIF;
      } else if (family == 2) {
        this.font = Typeface.SERIF;
      } else if (family != 3) {
        this.font = Typeface.DEFAULT;
      } else {
        this.font = Typeface.MONOSPACE;
      }
      this.font = Typeface.create(this.font, this.textStyle);
    }
  }

  /**
   * Resolves only once. A restricted context skips the resource load, and a missing or unsupported
   * resource is ignored silently while other errors are logged. updateTypeface then fills whatever
   * is still null. Later calls return the cached font even if loading failed.
   */
  public final Typeface getFont(Context context) {
    if (this.fontResolved) {
      return this.font;
    }
    if (!context.isRestricted()) {
      try {
        Typeface loaded = FontResources.getFont(context, this.fontResId);
        this.font = loaded;
        if (loaded != null) {
          this.font = Typeface.create(loaded, this.textStyle);
        }
      } catch (UnsupportedOperationException | Resources.NotFoundException unused) {
      } catch (Exception e) {
        Log.d("TextAppearance", "Error loading font " + this.fontFamilyName, e);
      }
    }
    updateTypeface();
    this.fontResolved = true;
    return this.font;
  }

  /**
   * Calls appPrefs at once with immediate=true when the font is available synchronously or resId
   * is 0. Otherwise it starts an async load whose result comes back through
   * TextAppearanceFontCallback with immediate=false. A restricted context fails with -4, a missing
   * resource reports 1 and other errors report -3.
   */
  public final void getFontAsync(Context context, AppPrefs appPrefs) {
    if (hasFontResource(context)) {
      getFont(context);
    } else {
      updateTypeface();
    }
    int resId = this.fontResId;
    if (resId == 0) {
      this.fontResolved = true;
    }
    if (this.fontResolved) {
      appPrefs.onFontRetrieved(this.font, true);
      return;
    }
    try {
      AppPrefs fontCallback = new TextAppearanceFontCallback(this, appPrefs);
      ThreadLocal threadLocal = FontResources.typedValueCache;
      if (context.isRestricted()) {
        fontCallback.dispatchFailure(-4);
      } else {
        FontResources.loadFont(context, resId, new TypedValue(), 0, fontCallback, false, false);
      }
    } catch (Resources.NotFoundException unused) {
      this.fontResolved = true;
      appPrefs.onFontRetrievalFailed(1);
    } catch (Exception e) {
      Log.d("TextAppearance", "Error loading font " + this.fontFamilyName, e);
      this.fontResolved = true;
      appPrefs.onFontRetrievalFailed(-3);
    }
  }

  /**
   * A probe with no callback: true only when resId is non-zero, the context is not restricted, and
   * loadFont returns a typeface straight away.
   */
  public final boolean hasFontResource(Context context) {
    Typeface typeface;
    int resId = this.fontResId;
    if (resId == 0) {
      return false;
    }
    ThreadLocal threadLocal = FontResources.typedValueCache;
    if (context.isRestricted()) {
      typeface = null;
    } else {
      typeface = FontResources.loadFont(context, resId, new TypedValue(), 0, null, false, true);
    }
    return typeface != null;
  }

  public final void updateDrawState(Context context, TextPaint textPaint, AppPrefs appPrefs) {
    updateMeasureState(context, textPaint, appPrefs);
    ColorStateList colorStateList = this.textColor;
    // With no colour list the paint gets opaque black (-16777216 is 0xFF000000); otherwise it gets
    // the colour matching the paint's drawableState.
    textPaint.setColor(colorStateList != null ? colorStateList.getColorForState(textPaint.drawableState, colorStateList.getDefaultColor()) : -16777216);
    float radius = this.shadowRadius;
    float dx = this.shadowDx;
    float dy = this.shadowDy;
    ColorStateList colorStateList2 = this.textColorLink;
    // textColorLink supplies the shadow colour, which is transparent (0) when the list is absent;
    // with the radius at its 0.0 default, setShadowLayer removes the shadow.
    textPaint.setShadowLayer(radius, dx, dy, colorStateList2 != null ? colorStateList2.getColorForState(textPaint.drawableState, colorStateList2.getDefaultColor()) : 0);
  }

  /**
   * A font that loads synchronously is applied at once. Otherwise the fallback goes on the paint
   * now, and PaintFontCallback reapplies the real font to the same paint when it arrives.
   */
  public final void updateMeasureState(Context context, TextPaint textPaint, AppPrefs appPrefs) {
    if (hasFontResource(context)) {
      applyToPaint(context, textPaint, getFont(context));
    } else {
      updateTypeface();
      applyToPaint(context, textPaint, this.font);
      getFontAsync(context, new PaintFontCallback(this, context, textPaint, appPrefs));
    }
  }

  public final void applyToPaint(Context context, TextPaint textPaint, Typeface typeface) {
    float skewX;
    // A non-null result from d_2.adjustFontWeight for the current configuration replaces the
    // typeface; a null result keeps the one passed in.
    Typeface configured = d_2.adjustFontWeight(context.getResources().getConfiguration(), typeface);
    if (configured != null) {
      typeface = configured;
    }
    textPaint.setTypeface(typeface);
    // Style bits requested but not provided by the typeface are faked on the paint
    int missingStyle = (~typeface.getStyle()) & this.textStyle;
    // For example, a regular typeface (style 0) with textStyle 3 gives ~0 & 3 = 3, so fake bold
    // plus a -0.25 skew; a bold typeface (style 1) gives ~1 & 3 = 2, so only the skew.
    textPaint.setFakeBoldText((missingStyle & 1) != 0);
    if ((missingStyle & 2) != 0) {
      skewX = -0.25f;
    } else {
      skewX = 0.0f;
    }
    textPaint.setTextSkewX(skewX);
    textPaint.setTextSize(this.textSize);
    if (this.hasLetterSpacing) {
      textPaint.setLetterSpacing(this.letterSpacing);
    }
  }
}
