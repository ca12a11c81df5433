/*
 * Imports parsed top-level class and interface declarations from data into the editor's project,
 * under one named package, while reporting progress for a progress task. run walks data in order,
 * builds a FileLocationResolver for each declaration's source file, and creates a jedi.ds.Class in
 * the package. It then fills that class through the add helpers, and addInnerClasses recurses into
 * nested types the same way. Bodies and doc comments are read as raw source through the resolver
 * and cleaned by makePrettyBlock and makePrettyJavaDoc. cancel sets a volatile flag that run
 * checks before each element, and the getters report current, currentText and the 0 to data.length
 * range.
 */
package jedi.imprt;

import java.util.StringTokenizer;
import java.util.Vector;

import jedi.Jedi;
import jedi.ds.Method;
import jedi.ds.Project;
import jedi.parser.ASTClassDeclaration;
import jedi.parser.ASTConstructorDeclaration;
import jedi.parser.ASTInitializer;
import jedi.parser.ASTInterfaceDeclaration;
import jedi.parser.ASTMethodDeclaration;
import jedi.parser.ASTNestedClassDeclaration;
import jedi.parser.ASTNestedInterfaceDeclaration;
import jedi.parser.FileLocation;
import jedi.parser.Node;
import jedi.parser.SimpleNode;

import obvilix.ObviLix;
import obvilix.ProgressTask;

import swing.addon.GUISystem;

/**
 * Manages the Import Process
 */

class ImportTask extends ProgressTask {

        /**
         * Parse nodes to import; run treats each entry that is not an ASTClassDeclaration as an
         * ASTInterfaceDeclaration, and sets an entry to null once it has been imported.
         */
        Object[] data;
        String packagename;
        
        /**
         * Index of the element run is working on, read by getCurrent; after the loop it equals the
         * index where the loop stopped.
         */
        int current;
        /**
         * toString of the element being imported; it stays "-" until run reaches the first
         * element.
         */
        String currentText = "-";
        
        /**
         * Volatile so that a cancel made on another thread is seen by run; it is only checked
         * between elements, so the element in progress still finishes.
         */
        volatile boolean abort = false;


        ImportTask(Object[] data, String packagename){

                this.data = data;
                this.packagename = packagename;
        }

        /**
         * Every constructor is added under the same fixed CONSTRUCTORNAME, with only the access
         * flags, parameter and throws strings, cleaned body and cleaned doc copied over.
         */
        private void addConstructors(FileLocationResolver flr,jedi.ds.Class theClass, Vector constructors){

                for(int j=0; j<constructors.size(); j++){

                        ASTConstructorDeclaration constructor = (ASTConstructorDeclaration) constructors.elementAt(j);

                        Method theMethod = theClass.add(jedi.ds.Class.CONSTRUCTORNAME, Method.CONSTRUCTOR);

                        theMethod.setPublic(constructor.isPublic());
                        theMethod.setProtected(constructor.isProtected());
                        theMethod.setPrivate(constructor.isPrivate());

                        Vector parameters = constructor.getParameters();
                        Vector t_throws = constructor.getThrows();

                        theMethod.setParameters(vector2StringArray(parameters));
                        theMethod.setThrows(vector2StringArray(t_throws));
                        theMethod.setText( makePrettyBlock( flr.get(constructor.getBlock())));
                        theMethod.setJavaDoc( makePrettyJavaDoc( flr.get(constructor.getJavaDoc())));
                }
        }

        /**
         * Copies the import strings in their order; any element that is not a String raises
         * ClassCastException.
         */
        private void addImports(FileLocationResolver flr,jedi.ds.Class theClass, Vector imports){

                String[] src = new String[imports.size()];

                for(int j=0; j<src.length; j++)
                        src[j] = (String) imports.elementAt(j);

                theClass.setImports(src);
        }

        private void addInitializers(FileLocationResolver flr,jedi.ds.Class theClass, Vector initializers){

                for(int j=0; j<initializers.size(); j++){

                        ASTInitializer initializer = (ASTInitializer) initializers.elementAt(j);

                        // An instance initializer has no entry of its own; its block is kept in
                        // the variables, which stand in the class body as they are.
                        if(!initializer.isStatic()){
                                // makePrettyBlock strips the outer braces, so they are put back
                                // here; this appends to the text that addVariables set, so
                                // addVariables must run first or its setVariables would replace
                                // these blocks.
                                theClass.setVariables(theClass.getVariablesAsPlainText() + "{\n" + makePrettyBlock(flr.get(initializer.getBlock())) + "}\n");
                                continue;
                        }

                        // A static initializer is added under the fixed name ".StaticInitializer",
                        // one entry per initializer block.
                        Method theMethod = theClass.add(jedi.ds.Class.INITIALIZERNAME, Method.STATIC_INITIALIZER);

                        theMethod.setText(makePrettyBlock(flr.get(initializer.getBlock())));
                        theMethod.setJavaDoc(makePrettyJavaDoc(flr.get(initializer.getJavaDoc())));

                }
        }

        /**
         * Anything that is not an ASTNestedClassDeclaration is cast to
         * ASTNestedInterfaceDeclaration. Nested classes get their own nested types, methods,
         * initializers and constructors added recursively; nested interfaces get only variables
         * and methods, and no implements list.
         */
        private void addInnerClasses(FileLocationResolver flr,jedi.ds.Class theClass, Vector innerclasses){

                for(int i=0; i<innerclasses.size(); i++){

                        Node nested = (Node) innerclasses.elementAt(i);

                        if(nested instanceof ASTNestedClassDeclaration){

                                ASTNestedClassDeclaration innerclass = (ASTNestedClassDeclaration) nested;

                                jedi.ds.Class theInnerClass = theClass.addInnerClass(innerclass.getName(), jedi.ds.Class.CLASS);

                                theInnerClass.setPublic(innerclass.isPublic());
                                theInnerClass.setProtected(innerclass.isProtected());
                                theInnerClass.setPrivate(innerclass.isPrivate());
                                theInnerClass.setStatic(innerclass.isStatic());

                                theInnerClass.setFinal(innerclass.isFinal());
                                theInnerClass.setAbstract(innerclass.isAbstract());

                                theInnerClass.setExtends(innerclass.getExtends());
                                theInnerClass.setImplements(innerclass.getImplements());

                                theInnerClass.setJavaDoc(makePrettyJavaDoc(flr.get(innerclass.getJavaDoc())));

                                Vector variables = innerclass.getVariables();
                                Vector innerInnerClasses = innerclass.getInnerClasses();
                                Vector methods = innerclass.getMethods();
                                Vector initializers = innerclass.getInitializers();
                                Vector constructors = innerclass.getConstructors();

                                // Variables come before initializers here too, so that instance
                                // initializer blocks are appended to the variable text rather than
                                // overwritten.
                                addVariables(flr, theInnerClass, variables);

                                addInnerClasses(flr, theInnerClass, innerInnerClasses);
                                addMethods(flr, theInnerClass, methods);
                                addInitializers(flr, theInnerClass, initializers);
                                addConstructors(flr, theInnerClass, constructors);

                        } else {

                                ASTNestedInterfaceDeclaration innerinterface = (ASTNestedInterfaceDeclaration) nested;

                                jedi.ds.Class theInnerClass = theClass.addInnerClass(innerinterface.getName(), jedi.ds.Class.INTERFACE);

                                theInnerClass.setPublic(innerinterface.isPublic());
                                theInnerClass.setProtected(innerinterface.isProtected());
                                theInnerClass.setPrivate(innerinterface.isPrivate());
                                theInnerClass.setStatic(innerinterface.isStatic());

                                theInnerClass.setFinal(innerinterface.isFinal());
                                theInnerClass.setAbstract(innerinterface.isAbstract());

                                theInnerClass.setExtends(innerinterface.getExtends());

                                theInnerClass.setJavaDoc(makePrettyJavaDoc(flr.get(innerinterface.getJavaDoc())));

                                Vector variables = innerinterface.getVariables();
                                Vector methods = innerinterface.getMethods();

                                addVariables(flr, theInnerClass, variables);

                                addMethods(flr, theInnerClass, methods);
                        }


                }
        }

        /**
         * Each method keeps its declared name and all its modifiers, result type, parameter and
         * throws strings; the body and doc are read from source through flr and cleaned.
         */
        private void addMethods(FileLocationResolver flr,jedi.ds.Class theClass, Vector methods){

                for(int j=0; j<methods.size(); j++){

                        ASTMethodDeclaration method = (ASTMethodDeclaration) methods.elementAt(j);

                        Method theMethod = theClass.add(method.getName(), Method.METHOD);

                        theMethod.setPublic(method.isPublic());
                        theMethod.setProtected(method.isProtected());
                        theMethod.setPrivate(method.isPrivate());

                        theMethod.setStatic(method.isStatic());

                        theMethod.setFinal(method.isFinal());
                        theMethod.setAbstract(method.isAbstract());

                        theMethod.setNative(method.isNative());
                        theMethod.setSynchronized(method.isSynchronized());

                        theMethod.setResultType(method.getResultType());

                        Vector parameters = method.getParameters();
                        Vector t_throws = method.getThrows();

                        theMethod.setParameters(vector2StringArray(parameters));
                        theMethod.setThrows(vector2StringArray(t_throws));
                        theMethod.setText(makePrettyBlock(flr.get(method.getBlock())));
                        theMethod.setJavaDoc(makePrettyJavaDoc(flr.get(method.getJavaDoc())));

                }
        }

        /**
         * Builds the whole field section as one text and replaces the class's variables with it.
         */
        private void addVariables(FileLocationResolver flr,jedi.ds.Class theClass, Vector variables){

                String src = "";

                // entries come in pairs: javadoc location (may be null), then declaration location
                for(int j=0; j<variables.size(); j+=2){

                        // A vector of odd size makes elementAt(j+1) throw on the last pair.
                        FileLocation javaDoc = (FileLocation) variables.elementAt(j);

                        FileLocation var = (FileLocation) variables.elementAt(j+1);

                        // The doc text is added raw, before its declaration, and is not passed
                        // through makePrettyJavaDoc.
                        if(javaDoc != null)             src += flr.get(javaDoc) + '\n';

                        String rsc = flr.get(var);

                        // DEBUG flags are not imported
                        if( !(rsc.equals("private static final boolean DEBUG = false;") ||
                              rsc.equals("private static final boolean DEBUG = true;") ) ){

                                src += rsc + '\n';

                                if(javaDoc != null)     src += '\n';
                        }
                }

                theClass.setVariables(src);
        }

        public void cancel(){
                abort=true;
        }

        public int getCurrent(){
                return current;
        }

        public String getCurrentText(){
                return currentText;
        }

        /**
         * The progress range is 0 to the number of elements to import.
         */
        public int getMaximum(){
                return data.length;
        }

        public int getMinimum(){
                return 0;
        }

        /**
         * Strips the outer braces of a block and removes the first line's indentation from every
         * line. E.g. "{\n\t\tfoo();\n\t\tbar();\n\t}" loses its braces, then the leading newline,
         * giving offset 2, and ends as "foo();\nbar();\n".
         */
        private String makePrettyBlock(String block){

                try {
                        if(block == null)
                                return "";

                        block = block.trim();
                        // Fewer than two characters cannot hold an opening and a closing brace.
                        if(block.length()<2)
                                return "";

                        // The first and last characters are dropped without checking that they are
                        // braces.
                        block = block.substring(1,block.length()-1);


                        // Spaces after the opening brace go first, then one newline, so the first
                        // line's indentation can be measured.
                        while(block.length()>0 && block.charAt(0)==' ')
                                block = block.substring(1);

                        if(block.length()>0 && block.charAt(0)=='\n')
                                block = block.substring(1);

                        int offset = 0;
                        int len = block.length();

                        // offset counts the tabs and spaces that indent the first line, each
                        // counting as one; this is the amount taken off every line.
                        while(offset<len && (block.charAt(offset)=='\t' || block.charAt(offset)==' ') )
                                offset++;

                        // A block whose first line has no indentation is returned with only the
                        // braces and the leading space and newline removed.
                        if(offset==0)
                                return block;

                        StringBuffer buf = new StringBuffer(len);
                        // Returning the delimiters keeps every "\n" as its own token, so line
                        // breaks survive; those tokens have no leading whitespace and pass through
                        // unchanged.
                        StringTokenizer st = new StringTokenizer(block,"\n",true);

                        String str;

                        while(st.hasMoreTokens()){
                                str = st.nextToken();

                                int count=0;

                                // At most offset tabs or spaces are removed; a line indented less
                                // than the first loses only what it has, and deeper lines keep the
                                // rest.
                                while(str.length()>0 && (str.charAt(0)=='\t' || str.charAt(0)==' ')){
                                        str = str.substring(1);

                                        count++;

                                        if(count==offset)
                                                break;

                                }

                                buf.append(str);
                        }

                        block = buf.toString();

                } catch(Exception e){
                        // On any exception the error is printed and the block is returned as it
                        // stood at the failing step.
                        GUISystem.err.println(e);

                }

                return block;
        }

        private String makePrettyJavaDoc(String javadoc){

                if(javadoc == null || javadoc.length() < 5) return "";

                javadoc = javadoc.replace('\t',' ');

                // Without returned delimiters, consecutive newlines give no token, so blank lines
                // inside the comment are dropped.
                StringTokenizer st = new StringTokenizer(javadoc,"\n");

                String[] tokens = new String[st.countTokens()];

                int i=-1;

                while(st.hasMoreElements()){
                        i++;
                        tokens[i] = st.nextToken().trim();
                }

                if(tokens[0].startsWith("/*"))
                        tokens[0] = tokens[0].substring(2);

                if(tokens[tokens.length-1].endsWith("*/"))
                        tokens[tokens.length-1] = tokens[tokens.length-1].substring(0,tokens[tokens.length-1].length()-2);

                for(i=0; i<tokens.length; i++){

                        while(tokens[i].startsWith("*"))
                                tokens[i] = tokens[i].substring(1);

                        tokens[i] = tokens[i].trim();
                }

                String result;

                // An empty first line, usually the bare opener, is left out so the text starts at
                // the first content line; later lines each add a newline even when empty.
                if(tokens[0].equals("")) result = "";
                else result=tokens[0]+'\n';

                for(i=1; i<tokens.length; i++){

                        result += tokens[i]+'\n';
                }

                return result;
        }

        public void run(){

                Project proj = Jedi.getEditor().getProject();
                // The target package is looked up by name and created when absent, so later
                // lookups and adds work on it.
                jedi.ds.Package importPackage = proj.get(packagename);

                FileLocationResolver flr = null;

                if(importPackage==null)
                        importPackage = proj.add(packagename);

                // abort is checked only before each element, so a cancel stops the import after
                // the element in progress.
                for(current=0; current<data.length && !abort; current++){

                        currentText = data[current].toString();

                        SimpleNode node = (SimpleNode) data[current];

                        jedi.ds.Class ifanyexists;

                        if(node instanceof ASTClassDeclaration)
                                ifanyexists= importPackage.get(((ASTClassDeclaration)node).getName());
                        else
                                ifanyexists= importPackage.get(((ASTInterfaceDeclaration)node).getName());

                        // When the package already holds a type of that name, the user is asked;
                        // declining skips the element and leaves its entry in data, while
                        // confirming deletes the old type from its parent first.
                        if(ifanyexists!=null){

                                if(!ObviLix.showQuestion( Jedi.getEditor(), ImportDialog.GRS("ProgressTracker.Question1",data[current].toString(),packagename) ))
                                        continue;

                                ifanyexists.getParent().delete(ifanyexists);

                        }

                        if(node instanceof ASTClassDeclaration){

				ASTClassDeclaration classDeclaration = (ASTClassDeclaration) node;

				// Each declaration gets a resolver for its own file, and every add call for it
				// reads source through that resolver.
				flr = new FileLocationResolver(classDeclaration.getFilename());

				// A top-level class copies only public, final and abstract, plus extends and
				// implements; the other modifiers are set only on nested types.
				jedi.ds.Class theClass = importPackage.add(classDeclaration.getName(), jedi.ds.Class.CLASS);

				theClass.setPublic(classDeclaration.isPublic());

				theClass.setFinal(classDeclaration.isFinal());
				theClass.setAbstract(classDeclaration.isAbstract());

				theClass.setExtends(classDeclaration.getExtends());
				theClass.setImplements(classDeclaration.getImplements());

                                theClass.setJavaDoc(  makePrettyJavaDoc( flr.get(classDeclaration.getJavaDoc())));

				Vector imports = classDeclaration.getImports();
				Vector variables = classDeclaration.getVariables();
				Vector innerclasses = classDeclaration.getInnerClasses();
				Vector methods = classDeclaration.getMethods();
				Vector initializers = classDeclaration.getInitializers();
				Vector constructors = classDeclaration.getConstructors();

				addImports(flr, theClass, imports);

				// Variables must be added before initializers, since addInitializers appends
				// instance initializer blocks to the variable text.
				addVariables(flr, theClass, variables);

				addInnerClasses(flr, theClass, innerclasses);

				addMethods(flr, theClass, methods);

				addInitializers(flr, theClass, initializers);

				addConstructors(flr, theClass, constructors);


			} else {

				ASTInterfaceDeclaration interfaceDeclaration = (ASTInterfaceDeclaration) node;

				// Interfaces take only imports, variables and methods; no nested types,
				// initializers or constructors are read for them.
				flr = new FileLocationResolver(interfaceDeclaration.getFilename());

				jedi.ds.Class theInterface = importPackage.add(interfaceDeclaration.getName(), jedi.ds.Class.INTERFACE);

				theInterface.setPublic(interfaceDeclaration.isPublic());

				theInterface.setAbstract(interfaceDeclaration.isAbstract());
				theInterface.setExtends(interfaceDeclaration.getExtends());

                                theInterface.setJavaDoc(  makePrettyJavaDoc( flr.get(interfaceDeclaration.getJavaDoc())));

				Vector imports = interfaceDeclaration.getImports();
				Vector variables = interfaceDeclaration.getVariables();
				Vector methods = interfaceDeclaration.getMethods();

				addImports(flr, theInterface, imports);
				addVariables(flr, theInterface, variables);
				addMethods(flr, theInterface, methods);
			}

                        // The reference to the imported parse tree is dropped so it can be
                        // collected, and System.gc asks for a collection after each element.
                        data[current] = null;
                        System.gc();

                }

                // The same project is set back on the editor after the loop, whether it ran to the
                // end or stopped on cancel.
                Jedi.getEditor().setProject(proj);
        }

        /** converts a vector into a string[]
        *   @param vector the vector
        *   @return the string[] array
        */
        private String[] vector2StringArray(Vector v){

                // Every element must be a String or a ClassCastException is raised; an empty
                // vector gives an empty array.
                String[] result = new String[v.size()];

                for(int j=0; j< v.size(); j++){
                        result[j] = (String) v.elementAt(j);
                }

                return result;

        }
}
