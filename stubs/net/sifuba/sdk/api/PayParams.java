// Stand-in for the channel SDK's payment order (see SFPlatform).
package net.sifuba.sdk.api;

public class PayParams {

    int price;
    String orderId;
    String ext1;

    public void setPrice(int price) {
        this.price = price;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }
}
