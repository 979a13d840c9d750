// Stands in for the QQ SDK (com.tencent.tauth): the result of a sign-in or profile call.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
