package standin.start;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnerel.etrust.ui.InitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.PrintWriter;

import javax.imageio.ImageIO;

/**
 * The program's start under Robolectric, the host here: the manifest's Application
 * (TrustAccessApp), then the launcher activity (InitActivity) with the stand-ins of stubs/. The
 * first screen's visible texts go to out/start.txt and a picture of it to out/start.png.
 * Robolectric's native graphics don't load their system fonts on this machine, so the picture is a
 * plain stand-in renderer: each visible view's laid-out box, its background colour, and its text.
 * Run: mvn test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private static final int WIDTH = 720;
    private static final int HEIGHT = 1280;

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(InitActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        File out = new File("out");
        out.mkdirs();
        BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, WIDTH, HEIGHT);
        try (PrintWriter texts = new PrintWriter(new File(out, "start.txt"), "UTF-8")) {
            texts.println(activity.getClass().getName());
            draw(layout(activity.getWindow().getDecorView(), View.MeasureSpec.EXACTLY), g, 0, 0, texts);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                texts.println("-- dialog --");
                g.setColor(new Color(0, 0, 0, 96));
                g.fillRect(0, 0, WIDTH, HEIGHT);
                View root = layout(dialog.getWindow().getDecorView(), View.MeasureSpec.AT_MOST);
                draw(root, g, (WIDTH - root.getWidth()) / 2, (HEIGHT - root.getHeight()) / 2, texts);
            }
        }
        g.dispose();
        ImageIO.write(image, "png", new File(out, "start.png"));
    }

    private static View layout(View root, int mode) {
        root.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, mode), View.MeasureSpec.makeMeasureSpec(HEIGHT, mode));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        return root;
    }

    private static void draw(View view, Graphics2D g, int x, int y, PrintWriter texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        int left = x + view.getLeft();
        int top = y + view.getTop();
        Integer background = colorOf(view.getBackground());
        if (background != null) {
            g.setColor(new Color(background, true));
            g.fillRect(left, top, view.getWidth(), view.getHeight());
        }
        if (view instanceof ImageView) {
            Integer color = colorOf(((ImageView) view).getDrawable());
            g.setColor(color != null ? new Color(color, true) : Color.LIGHT_GRAY);
            g.fillRect(left, top, view.getWidth(), view.getHeight());
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence content = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (content != null && content.length() > 0) {
                texts.println(content);
                g.setColor(new Color(text.getText().length() > 0 ? text.getCurrentTextColor()
                        : text.getCurrentHintTextColor(), true));
                g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, Math.max(10, (int) text.getTextSize())));
                int lineY = top + text.getPaddingTop() + (int) text.getTextSize();
                int room = text.getWidth() - text.getPaddingLeft() - text.getPaddingRight();
                for (String paragraph : content.toString().split("\n")) {
                    String line = "";
                    for (String word : paragraph.split(" ")) {
                        String longer = line.isEmpty() ? word : line + " " + word;
                        if (!line.isEmpty() && g.getFontMetrics().stringWidth(longer) > room) {
                            g.drawString(line, left + text.getPaddingLeft(), lineY);
                            lineY += (int) (text.getTextSize() * 1.3f);
                            longer = word;
                        }
                        line = longer;
                    }
                    g.drawString(line, left + text.getPaddingLeft(), lineY);
                    lineY += (int) (text.getTextSize() * 1.3f);
                }
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                draw(group.getChildAt(i), g, left - view.getScrollX(), top - view.getScrollY(), texts);
            }
        }
    }

    private static Integer colorOf(Drawable drawable) {
        if (drawable instanceof ColorDrawable) {
            return ((ColorDrawable) drawable).getColor();
        }
        if (drawable instanceof GradientDrawable && ((GradientDrawable) drawable).getColor() != null) {
            return ((GradientDrawable) drawable).getColor().getDefaultColor();
        }
        return null;
    }
}
