/*
 * Loads a text file into memory line by line and returns the source text covered by a
 * FileLocation, with lines and columns counted from 1.
 */
package jedi.imprt;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

import jedi.parser.FileLocation;

/*
 * An instance of this class can be used to get code from a file location.
 */

class FileLocationResolver{
    Vector data=new Vector(100,100);

    public FileLocationResolver(String filename){
        String s;

        // Each line is stored without its line terminator; get adds '\n' back only in the
        // multi-line case.
        try(BufferedReader in=new BufferedReader(new FileReader(filename))){
            while((s=in.readLine())!=null){
                data.addElement(s);
            }
        }catch(IOException e){
        }
    }

    public String get(FileLocation fl){
        StringBuffer tmp;
        String s;

        // A missing location yields an empty string rather than an exception.
        if(fl==null) return "";
        if(fl.beginLine !=fl.endLine){
            tmp=new StringBuffer(1000);
            for(int i=fl.beginLine;i<=fl.endLine;i++){
                s=(String)data.elementAt(i-1);
                if(i==fl.beginLine){
                    // Multi-line text runs from beginColumn on the first line to endColumn
                    // inclusive on the last, and every line, the last included, gets a trailing
                    // '\n'.
                    tmp.append(s.substring(fl.beginColumn -1,s.length()));
                }else if(i==fl.endLine){
                    tmp.append(s.substring(0,fl.endColumn));
                }else{
                    tmp.append(s);
                }
                tmp.append('\n');
            }
            return tmp.toString();

        }else{ // single line
            // endColumn is inclusive: for "class Foo {" with columns 7 to 9, substring(6,9) gives
            // "Foo", with no newline.
            s=(String)data.elementAt(fl.beginLine -1);
            return s.substring(fl.beginColumn -1,fl.endColumn);
        }
    }
}
