package jedi.methodwizard;

import java.io.Serializable;

//**************************************************************************************************************************
//											MethodData class
//**************************************************************************************************************************

/**
 * One entry of the method wizard: modifiers, result type, full name (e.g. "Foo.bar"), parameters,
 * throws list, body and Javadoc of a method. The wizard stores the entries in the file
 * "methodWizard" of the home directory.
 */
class MethodData implements Serializable, Cloneable
{
	boolean		pub, pro, pri, abs, sta, fin, nat, syn;
	String		result;
	String		name;
	String[]	parameters;
	String[]	throwslist;
	String		body = "";
	String		javadoc = "";
	
	
//	----------------------------------------------------------------------------------------------------------------------
	public Object clone ()
	{
		try
		{
			return super.clone ();
		}
		catch (CloneNotSupportedException e)
		{
			throw new InternalError (e.toString ());
		}
	}
	
//	----------------------------------------------------------------------------------------------------------------------
}


//**************************************************************************************************************************
//**************************************************************************************************************************
