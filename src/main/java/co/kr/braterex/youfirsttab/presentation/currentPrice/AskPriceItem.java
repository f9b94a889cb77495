package co.kr.braterex.youfirsttab.presentation.currentPrice;

public class AskPriceItem {

    int price;  //가격
    double tradeVolume; // 잔량
    long changeQuantity; //잔량 변화
    int priceColor; //가격 색
    float changeRate; //가격 등락
    int rateColor; //등락 색
    double maxVolume; //가장 큰 값
    long selectedPrice;
    boolean hasSelection = false;

    AskPriceItem(int price) {

        this.price = price;

    }


    // Decodes an obfuscated string by XOR-ing characters with two alternating keys, from the end.
    public static String decrypt(String string) {
        char[] data = string.toCharArray();
        int key = 0x77;
        int key2 = 0x4D;
        char[] decrypted = new char[data.length];
        int i;
        for (i = data.length - 1; i >= 0; --i) {
            decrypted[i] = (char)(data[i] ^ key2);
            if (--i < 0) {
                break;
            }

            decrypted[i] = (char)(data[i] ^ key);
        }
        return new String(decrypted);


    }

    public static String decode(String text) { return decrypt(text); }
}
