/*
 * Lazily creates one shared instance whose public fields carry selection, sound, scroll and rating
 * state between Newg and myAdapter.
 */
package com.dalmelia.bjanggi1;

public class Singleton {
	private static Singleton s_instance;
	public int snum;
	public boolean soundf;
	public int scrollp=0;
	
	public int sun;
	public int[][]chkf1 = new int[8][300] ;
	public int pbCount = 300;
	public String cauly_code = "YOUR_CAULY_CODE";
	public int woodId;
	public boolean mIsNoad;

	
	static public Singleton CreateInstance()
	{
		if( s_instance == null )
		{
			s_instance = new Singleton();
		}
		
		return s_instance;
	}
}
