package com.lanvavan.watermark;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class Watermark 
{
	/**
	 * Stretches to exactly w by h without keeping the aspect ratio; callers pass height before
	 * width, the reverse of getScaledInstance.
	 */
	public static BufferedImage resize(BufferedImage bImage, int h, int w)
	{
	    Image scaledImage = bImage.getScaledInstance(w, h, Image.SCALE_SMOOTH);
	    BufferedImage resizedImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
	    Graphics2D g = resizedImage.createGraphics();
	    g.drawImage(scaledImage, 0, 0, null);
	    g.dispose();
	    return resizedImage;
	}
	
	public static void addTextWatermark(String text, String sourceImagePath) throws IOException {
		int h = 500;
		int w = 800;
		int boxHeightPercent = 20;
		int boxWidthPercent = 90;
		text = "\u00a9 " + text;
		
	    File sourceImageFile = new File(sourceImagePath);
	    BufferedImage sourceImage = ImageIO.read(sourceImageFile);
	    if (sourceImage == null) {
	        throw new IOException("No image reader can decode " + sourceImagePath);
	    }
	    
	    sourceImage = resize(sourceImage, h, w);
	    
	    BufferedImage watermarked = new BufferedImage(sourceImage.getWidth(), sourceImage.getHeight(), BufferedImage.TYPE_INT_ARGB);

	    // initializes necessary graphic properties
	    Graphics2D w2d = (Graphics2D) watermarked.getGraphics();
	    w2d.drawImage(sourceImage, 0, 0, null);
	    AlphaComposite alphaChannel = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f);
	    w2d.setComposite(alphaChannel);
	    w2d.setColor(Color.black);
	    int fontSize = 1;
	    // The product is divided as an int before widening, so on the 800 by 500 canvas the box is
	    // 720 by 100.
	    double boxHeight = (sourceImage.getHeight() * boxHeightPercent)/100;
	    double boxWidth = (sourceImage.getWidth() * boxWidthPercent)/100;
	    
	    w2d.setFont(new Font("SansSerif", Font.BOLD, fontSize));
	   
	    
	    Rectangle2D bounds = w2d.getFontMetrics().getStringBounds(text, w2d);

	    // grow the font until the text no longer fits the box, then step back to the last size that fits
	    while (bounds.getWidth() <= boxWidth && bounds.getHeight() <= boxHeight) {
	        fontSize = fontSize + 1;
	        w2d.setFont(new Font("SansSerif", Font.BOLD, fontSize));
	        bounds = w2d.getFontMetrics().getStringBounds(text, w2d);
	    }
	    // If size 1 already overflows the box, the loop never ran, and this guard keeps the font
	    // at size 1 rather than 0.
	    if (fontSize > 1) {
	        fontSize = fontSize - 1;
	        w2d.setFont(new Font("SansSerif", Font.BOLD, fontSize));
	        bounds = w2d.getFontMetrics().getStringBounds(text, w2d);
	    }

	    
	    // The baseline sits one text height above the bottom edge, with the text starting at the
	    // left edge.
	    w2d.drawString(text, 0, sourceImage.getHeight() - (int)bounds.getHeight());

	    // Always writes PNG bytes over the original file, even if it had another format or
	    // extension.
	    ImageIO.write(watermarked, "png", sourceImageFile);
	    w2d.dispose();
	}
}
