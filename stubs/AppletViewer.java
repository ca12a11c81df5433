/*
 * Stand-in for the appletviewer of the old JDKs, which JDK 17 no longer has; run by the script
 * appletviewer beside it. Reads the first APPLET tag of the HTML file given (CODE, WIDTH, HEIGHT,
 * CODEBASE and its PARAM tags), loads that applet class from the class path and shows it in a
 * frame; closing the frame stops the applet. Applets get no AppletContext.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("removal")
public class AppletViewer implements AppletStub {
    static final Pattern ATTRIBUTE = Pattern.compile("(\\w+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))");

    Map<String, String> parameters = new HashMap<>();
    URL document, codebase;
    Frame frame;
    boolean active;

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("Usage: appletviewer [-J<java option> ...] file.html");
            System.exit(2);
        }
        File file = new File(args[0]);
        String html = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        // Only APPLET tags are matched here, whereas the JDK appletviewer also took applets from
        // OBJECT and EMBED tags, so a page that uses those gives the "No APPLET tag" error and
        // exit status 1.
        Matcher tag = Pattern.compile("(?is)<applet\\b([^>]*)>(.*?)</applet>").matcher(html);
        if (!tag.find()) {
            System.err.println("No APPLET tag in " + file);
            System.exit(1);
        }

        AppletViewer viewer = new AppletViewer();
        Map<String, String> applet = attributes(tag.group(1));
        Matcher param = Pattern.compile("(?is)<param\\b([^>]*)>").matcher(tag.group(2));
        while (param.find()) {
            Map<String, String> p = attributes(param.group(1));
            if (p.containsKey("name")) viewer.parameters.put(p.get("name").toLowerCase(), p.get("value"));
        }
        viewer.document = file.getAbsoluteFile().toURI().toURL();
        viewer.codebase = new URL(viewer.document, applet.getOrDefault("codebase", "."));
        viewer.show(applet.get("code").replaceAll("\\.class$", "").replace('/', '.'),
                    Integer.parseInt(applet.getOrDefault("width", "300")),
                    Integer.parseInt(applet.getOrDefault("height", "200")));
    }

    /** The attributes of a tag, by lower-case name. */
    static Map<String, String> attributes(String text) {
        Map<String, String> map = new HashMap<>();
        Matcher m = ATTRIBUTE.matcher(text);
        while (m.find()) {
            String value = m.group(2) != null ? m.group(2) : m.group(3) != null ? m.group(3) : m.group(4);
            map.put(m.group(1).toLowerCase(), value);
        }
        return map;
    }

    void show(String className, int width, int height) throws Exception {
        Applet applet = (Applet) Class.forName(className).getDeclaredConstructor().newInstance();
        applet.setStub(this);
        applet.setPreferredSize(new Dimension(width, height));
        frame = new Frame("Applet: " + className);
        frame.add(applet);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                active = false;
                applet.stop();
                applet.destroy();
                System.exit(0);
            }
        });
        applet.init();
        frame.pack();
        frame.setVisible(true);
        active = true;
        applet.start();
    }

    public boolean isActive() { return active; }
    public URL getDocumentBase() { return document; }
    public URL getCodeBase() { return codebase; }
    public String getParameter(String name) { return parameters.get(name.toLowerCase()); }
    /**
     * With null returned here, an applet that calls a context method such as
     * getAppletContext().showStatus(...) fails with a NullPointerException, whereas the JDK
     * appletviewer gave each applet a context.
     */
    public AppletContext getAppletContext() { return null; }
    public void appletResize(int width, int height) {
        frame.setSize(width + frame.getInsets().left + frame.getInsets().right,
                      height + frame.getInsets().top + frame.getInsets().bottom);
    }
}
