// Stand-in for Tencent YSDK (a sign-in and billing service, not rebuilt here): the game's screen capturer.
package com.tencent.ysdk.module.share.impl;

import android.graphics.Bitmap;

public interface IScreenImageCapturer {
	Bitmap caputureImage();
}
