package jedi.fetchdoc;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import obvilix.ObviLix;

import swing.addon.util.Sorter;

/**
 * Builds and reads the index of API documentation: the class pages of javadoc HTML trees, found
 * by class name, and the method anchors in them, found by method name. The index is a text file
 * with one "name TAB URL" line per hit.
 */
public class FetchDoc{
    /** error codes: a name or a directory without hits, no hit after the last, no directory */
    public static final int NO_HITS_ERROR=1, NO_MORE_HITS=2, NO_DOC_DIRECTORY=3;
    /** progress actions of generateIndex */
    public static final int START_BUILD=1, SCAN_PATH=2, SCAN_FILE=3, WRITE_INDEX=4, WRITE_FILE=5;

    // an anchor such as name="add(int, java.lang.Object)" (javadoc 1.x) or id="add(int,java.lang.Object)"
    static final Pattern ANCHOR=Pattern.compile("(?i)\\b(?:name|id)\\s*=\\s*\"(([\\w$]+)\\([^\"]*\\))\"");

    String    indexPath;
    Hashtable index;            // name -> Vector of URLs, as read from the index file
    long      indexTime;        // modification time of the file read into index
    String    lastName;         // the name of the last look-up
    int       nextHit;          // the hit of lastName to show next

    public FetchDoc(String indexPath){
        this.indexPath=indexPath;
    }

    /**
     * Called on an error; data is the name looked up or the directory.
     */
    protected void error(int code, String data){
    }

    /**
     * Called while the index is built; data is the directory (SCAN_PATH), the page's path in it
     * (SCAN_FILE) or the index file (WRITE_INDEX, WRITE_FILE).
     */
    public void progress(int action, String data){
    }

    /**
     * Scans the directories (Strings) for javadoc pages and writes the index of what they hold.
     * A directory that does not exist gives NO_DOC_DIRECTORY, one without class pages NO_HITS_ERROR.
     */
    public void generateIndex(Vector dirs){
        Hashtable table=new Hashtable();

        progress(START_BUILD,null);
        for(int i=0;i<dirs.size();i++){
            String dir=(String)dirs.elementAt(i);
            if(!new File(dir).isDirectory()){
                error(NO_DOC_DIRECTORY,dir);
                continue;
            }
            progress(SCAN_PATH,dir);
            if(scan(new File(dir),"",table)==0) error(NO_HITS_ERROR,dir);
        }

        progress(WRITE_INDEX,indexPath);
        String[] names=new String[table.size()];
        Enumeration e=table.keys();
        for(int i=0;e.hasMoreElements();i++) names[i]=(String)e.nextElement();
        Sorter.sort(names);
        try{
            PrintWriter out=new PrintWriter(new OutputStreamWriter(new FileOutputStream(indexPath),"UTF-8"));
            for(int i=0;i<names.length;i++){
                Vector hits=(Vector)table.get(names[i]);
                for(int j=0;j<hits.size();j++) out.println(names[i]+"\t"+hits.elementAt(j));
            }
            out.close();
        }catch(IOException ex){
            ObviLix.showException(ex);
        }
        progress(WRITE_FILE,indexPath);
    }

    /**
     * Returns the URL of the next documentation page for a class or method name: the first one
     * for a new name, the following ones when the same name is asked for again. A name not in
     * the index gives NO_HITS_ERROR, a question after the last page NO_MORE_HITS (the next one
     * starts again at the first); both return null.
     */
    public String fetch(String name){
        Vector hits=(Vector)readIndex().get(name);
        if(hits==null){
            error(NO_HITS_ERROR,name);
            return null;
        }
        if(!name.equals(lastName)){
            lastName=name;
            nextHit=0;
        }
        if(nextHit==hits.size()){
            nextHit=0;
            error(NO_MORE_HITS,name);
            return null;
        }
        return (String)hits.elementAt(nextHit++);
    }

    static void add(Hashtable table, String name, String url){
        Vector hits=(Vector)table.get(name);
        if(hits==null) table.put(name,hits=new Vector());
        if(!hits.contains(url)) hits.addElement(url);
    }

    /**
     * Reads the index file again when it has changed; no file gives an empty index.
     */
    Hashtable readIndex(){
        File file=new File(indexPath);
        if(index!=null && file.lastModified()==indexTime) return index;

        index=new Hashtable();
        indexTime=file.lastModified();
        try{
            BufferedReader in=new BufferedReader(new InputStreamReader(new FileInputStream(file),"UTF-8"));
            String line;
            while((line=in.readLine())!=null){
                int tab=line.indexOf('\t');
                if(tab>0) add(index,line.substring(0,tab),line.substring(tab+1));
            }
            in.close();
        }catch(FileNotFoundException e){
        }catch(IOException e){
            ObviLix.showException(e);
        }
        return index;
    }

    /**
     * Adds the class pages below dir to the table and returns their number. A class page is an
     * HTML file whose name starts with a capital ("Outer.Inner.html" is found as "Inner"); folders
     * with a '-' in their name (class-use, doc-files, src-html) hold no package and are skipped.
     */
    int scan(File dir, String path, Hashtable table){
        String[] names=dir.list();
        int pages=0;

        Sorter.sort(names);
        for(int i=0;i<names.length;i++){
            File file=new File(dir,names[i]);
            String name=path.length()==0 ? names[i] : path+File.separator+names[i];
            if(file.isDirectory()){
                if(names[i].indexOf('-')<0) pages+=scan(file,name,table);
            }else if(names[i].endsWith(".html") && Character.isUpperCase(names[i].charAt(0))){
                progress(SCAN_FILE,name);
                scanPage(file,table);
                pages++;
            }
        }
        return pages;
    }

    void scanPage(File page, Hashtable table){
        String url=page.toURI().toString();
        String name=page.getName().substring(0,page.getName().length()-".html".length());

        add(table,name.substring(name.lastIndexOf('.')+1),url);
        try{
            BufferedReader in=new BufferedReader(new InputStreamReader(new FileInputStream(page),"ISO-8859-1"));
            String line;
            while((line=in.readLine())!=null){
                Matcher m=ANCHOR.matcher(line);
                while(m.find()) add(table,m.group(2),url+"#"+m.group(1));
            }
            in.close();
        }catch(IOException e){
            ObviLix.showException(e);
        }
    }
}
