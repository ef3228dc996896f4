/*
 * Checks the watermark helpers on real image files in a per-test temporary folder. Stamping text
 * must turn a 300x200 JPEG into an 800x500 PNG written over the same path. Resize takes height
 * before width, and a missing input fails without creating a file.
 */
package com.lanvavan.watermark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WatermarkTest 
{
	/**
	 * Each test gets a fresh directory that is deleted afterwards, so written files never carry
	 * over between tests.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void addTextWatermarkScalesStampsAndRewritesAsPng() throws IOException {
		// A light uniform fill means any darker pixel in the result can only come from the drawn
		// text.
		Color source = new Color(240, 240, 240);
		BufferedImage image = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(source);
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		g.dispose();
		File file = folder.newFile("photo.jpg");
		ImageIO.write(image, "jpg", file);

		Watermark.addTextWatermark("Jane Doe", file.getPath());

		// ISO-8859-1 maps each byte to the char of equal value, so this compares raw bytes with
		// the PNG signature despite the .jpg name.
		assertEquals("\u0089PNG", new String(Files.readAllBytes(file.toPath()), 0, 4, "ISO-8859-1"));
		BufferedImage result = ImageIO.read(file);
		assertEquals(800, result.getWidth());
		assertEquals(500, result.getHeight());
		assertEquals(source.getRGB(), result.getRGB(0, 0));
		boolean darker = false;
		// The scan starts at mid-height, so text drawn only in the upper half fails the test.
		for (int y = result.getHeight() / 2; y < result.getHeight() && !darker; y++) {
			for (int x = 0; x < result.getWidth() && !darker; x++) {
				darker = new Color(result.getRGB(x, y)).getRed() < source.getRed();
			}
		}
		assertTrue("no text drawn in the lower half", darker);
	}

	@Test
	public void resizeGivesWidthWAndHeightHWithAlpha() {
		BufferedImage image = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);

		// Read as height 30, then width 70, as the width and height assertions show.
		BufferedImage resized = Watermark.resize(image, 30, 70);

		assertEquals(70, resized.getWidth());
		assertEquals(30, resized.getHeight());
		assertEquals(BufferedImage.TYPE_INT_ARGB, resized.getType());
	}

	@Test
	public void addTextWatermarkOnMissingFileThrowsAndCreatesNothing() {
		File missing = new File(folder.getRoot(), "missing.jpg");
		try {
			Watermark.addTextWatermark("Jane Doe", missing.getPath());
			fail("expected IOException");
		} catch (IOException expected) {
			// The failed call must not leave an empty output file behind.
			assertFalse(missing.exists());
		}
	}
}
