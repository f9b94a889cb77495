package wings.util;

import co.kr.braterex.youfirsttab.module.certification.StatSheet;

import app.net.RequestWriter;

public class Resource {
	// Reads a static int field of a nested class of the given class by reflection; 0 if not found
	public static int getResourceId(String pVariableName, String pclass, String key) {
		int resID = 0;
		try {
			Class<?> clazz1 = Class.forName(pVariableName+ StatSheet.xorText(""));
			Class<?>[] clazz2 = clazz1.getClasses();
			Class<?> clazz = null;
			for(int i = 0; i < clazz2.length; i++){
				Class<?> cl =  clazz2[i];
				String[] cl_name = cl.getName().split(RequestWriter.xorDecode(""));
				if(cl_name[1].equals(pclass)){
					
					clazz = clazz2[i];
					break;
				}
			}
			
			if(clazz != null){
				resID = clazz.getField(key).getInt(clazz);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		
		return resID;
	}

	// XOR-decodes the string from its end with an alternating two-character key
	public static String decrypt(String str) {
		int i;
		char retstr[] = new char[str.length()];
		char key[] = {
			'I', 'w'
		};
		for (i = str.length() - 1; i >= 0;) {
			int temp2 = i;
			i--;
			retstr[temp2] = (char) (str.charAt(temp2) ^ key[0]);
			if (i < 0)
				break;
			int temp1 = i;
			i--;
			retstr[temp1] = (char) (str.charAt(temp1) ^ key[1]);
		}
		return new String(retstr);
	}

	public static String decodeText(String text) { return decrypt(text); }
	public static String decode(String text) { return decrypt(text); }
	public static String decodeString(String text) { return decrypt(text); }
}
