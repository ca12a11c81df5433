package swing.addon;

import java.net.URL;

/**
*  A browser that shows help pages in place of the help file frame.
*
*  @see  Frame#setDefaultHelpBrowser
**/
public interface HelpBrowser
{
   public void setFilename(String filename);

   public void setText(String text);

   public void setURL(String url);

   public void setURL(URL url);

   public void setVisible(boolean visible);
}
