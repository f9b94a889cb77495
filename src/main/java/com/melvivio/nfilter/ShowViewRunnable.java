package com.melvivio.nfilter;

public class ShowViewRunnable implements Runnable {
    public final SecureKeypadView keypadView;

    @Override
    public void run()
    {
      SecureKeypadView.getKeypadContainer(this.keypadView).setVisibility(0);
    }

    public ShowViewRunnable(SecureKeypadView paramSecureKeypadView)
    {
      this.keypadView = paramSecureKeypadView;
    }
  }
