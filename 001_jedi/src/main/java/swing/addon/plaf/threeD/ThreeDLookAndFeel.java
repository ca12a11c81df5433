package swing.addon.plaf.threeD;

import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Stand-in for the 3D look and feel that Prefs installs: the Metal look and feel under the name
 * "3D Look & Feel", so that it can be chosen in the preferences and set at the next start.
 */
public class ThreeDLookAndFeel extends MetalLookAndFeel {
}
