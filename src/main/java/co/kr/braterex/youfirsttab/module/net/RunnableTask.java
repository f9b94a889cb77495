package co.kr.braterex.youfirsttab.module.net;

public abstract class RunnableTask implements Runnable {

  @Override
  public void run() {
    this.execute();
  }

  public abstract void execute();

  // Characters are XORed from the end, alternating between the two keys.
  public static String xorDecode(String input) {
    char[] chars = new char[input.length()];
    for (int i = chars.length - 1; i >= 0; --i) {
      chars[i] = (char)((input.charAt(i--)) ^ 0x6a);
      if (i < 0) break;
      chars[i] = (char)((input.charAt(i)) ^ 0x23);
    }
    return new String(chars);
  }
}
