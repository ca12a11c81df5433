package swing.addon;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.image.AreaAveragingScaleFilter;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

//
// Defines a picture thumbnail viewer
//
public class Thumbnail extends JLabel {
	/*============================================================================
	*= Class constants 
	*============================================================================*/
	// Controls debugging code
	private static final boolean DEBUG = false;

	/*============================================================================
	*= Public variables
	*============================================================================*/
	// This field can be used by applications using this class to store whatever
	// data the application wants to store.
	public Object userData;

	/*============================================================================
	*= Private variables
	*============================================================================*/
	// Define the maximum width/height boundaries of the component 
	int width;
	/**
	 * width and height give the inner area; the preferred size adds the border insets to them.
	 */
	int height;
	// Makes the text label only when no thumbnails are available
	JLabel label = new JLabel(); 
	// Define the label components and text (when no thumbnails available)
	Text text = new Text("", Text.CENTER);  
	// Values fo picture being displayed
	int originalWidth;
	int originalHeight;
	int thumbnailWidth;
	int thumbnailHeight;

	/*============================================================================
	*= Constructors
	*============================================================================*/
	public Thumbnail(int width, int height) {
		super();

		this.width  = width;
		this.height = height; 

		setBorder(BorderFactory.createLoweredBevelBorder());
		setAlignmentX((float) 0.5);
		setAlignmentY((float) 0.5);
	}

	/*============================================================================
	*= Public methods
	*============================================================================*/
	public Dimension getMaximumSize() { return getPreferredSize(); }

	/**
	 * Minimum and maximum equal the preferred size, so layouts keep the thumbnail fixed.
	 */
	public Dimension getMinimumSize() { return getPreferredSize(); }

	public int     getOriginalHeight() { return originalHeight; }

	public int     getOriginalWidth() { return originalWidth; }

	public Dimension getPreferredSize() {
		// This needs a border, as set in the constructor; with a null border getBorder() would
		// throw here.
		Insets insets = getBorder().getBorderInsets(this);
		// For example, 200x150 with 2 px insets on every side gives 204x154.
		return new Dimension(width + insets.left + insets.right, 
							height + insets.top + insets.bottom);
	}

	public void set(File f) {
		Image image;
		ImageFilter filter;

		// -1 marks "no image". The values are reset before every attempt, so a failed load never
		// leaves stale sizes.
		originalHeight = -1;
		originalWidth = -1;
		thumbnailHeight = -1;
		thumbnailWidth = -1;      
		setIcon(null);
		setText(null);
		if ((f == null) || !f.exists() || !f.isFile()) {      
			setText("No image.");
			return;
		}
		ImageIcon ic = new ImageIcon(f.getAbsolutePath());      
		// ImageIcon waits for loading to finish, so this status is final.
		if (ic.getImageLoadStatus() != MediaTracker.COMPLETE) {
			setText("Error while loading.");
			return;
		}      
		originalWidth = ic.getIconWidth();
		originalHeight = ic.getIconHeight();
		// Create a smooth, resized image using area averaging filter
		image = ic.getImage();
		// The image is fitted into width x height, keeping its proportions. In 200x150, 800x600
		// becomes 200x150 and 600x800 becomes 112x150.
		double scale = Math.min((double) width / originalWidth, (double) height / originalHeight);
		filter = new AreaAveragingScaleFilter((int) (originalWidth * scale), (int) (originalHeight * scale));
		image = createImage(new FilteredImageSource(image.getSource(), filter));
		setIcon(new ImageIcon(image));
		// The sizes are read back from the new icon, giving the scaled dimensions rather than the
		// original ones.
		thumbnailWidth = getIcon().getIconWidth();
		thumbnailHeight = getIcon().getIconHeight();      
	}
}
