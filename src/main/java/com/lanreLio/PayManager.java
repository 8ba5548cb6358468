package com.lanreLio;

/**
 * Between the game and the pay agent: the game's requests (pay) go to the listener the agent
 * set, and every finished payment (notifyPayFinish) goes to the listener the game set.
 */
public class PayManager {
    public interface PayRequestListener {
        void onPayRequest(PayParams payParams);
    }

    public interface PayResultListener {
        void onPayFinish(PayParams payParams);
    }

    private static final PayManager instance = new PayManager();

    private PayRequestListener payRequestListener;
    private PayResultListener payResultListener;
    private int defaultPayType;

    public static PayManager getInstance() {
        return instance;
    }

    public void setDefaultPayType(int payType) {
        defaultPayType = payType;
    }

    public void setPayRequestListener(PayRequestListener listener) {
        payRequestListener = listener;
    }

    public void setPayResultListener(PayResultListener listener) {
        payResultListener = listener;
    }

    /** The game's request: id and price of a fee item, desc, tag and userdata. */
    public void pay(PayParams params) {
        params.setPayType(defaultPayType);
        if (payRequestListener != null) {
            payRequestListener.onPayRequest(params);
        }
    }

    public void notifyPayFinish(PayParams params) {
        if (payResultListener != null) {
            payResultListener.onPayFinish(params);
        }
    }
}
