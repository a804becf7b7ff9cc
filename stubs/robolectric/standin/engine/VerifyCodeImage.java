package standin.engine;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Stand-in for the controller's image verification code: draws the digits with a 5x7 dot font
 * into a black-and-white image and writes it as a GIF (javax.imageio), as the real controller
 * sends a GIF the app shows with GifDrawable.
 */
final class VerifyCodeImage {
	private static final String[] FONT = { "01110100011001110101110011000101110", "00100011000010000100001000010001110",
			"01110100010000100110010001000011111", "11110000010000101110000010000111110",
			"00010001100101010010111110001000010", "11111100001111000001000011000101110",
			"00110010001000011110100011000101110", "11111000010001000100010000100001000",
			"01110100011000101110100011000101110", "01110100011000101111000010001001100" };
	private static final int SCALE = 3;

	private VerifyCodeImage() {
	}

	static byte[] gif(String digits) throws IOException {
		int cell = 6 * SCALE;
		BufferedImage image = new BufferedImage(digits.length() * cell + 2 * SCALE, 9 * SCALE,
				BufferedImage.TYPE_BYTE_BINARY);
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				image.setRGB(x, y, 0xFFFFFFFF);
			}
		}
		for (int d = 0; d < digits.length(); d++) {
			String glyph = FONT[digits.charAt(d) - '0'];
			for (int i = 0; i < 35; i++) {
				if (glyph.charAt(i) == '1') {
					int x0 = SCALE + d * cell + (i % 5) * SCALE, y0 = SCALE + (i / 5) * SCALE;
					for (int dy = 0; dy < SCALE; dy++) {
						for (int dx = 0; dx < SCALE; dx++) {
							image.setRGB(x0 + dx, y0 + dy, 0xFF000000);
						}
					}
				}
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "gif", out);
		return out.toByteArray();
	}
}
