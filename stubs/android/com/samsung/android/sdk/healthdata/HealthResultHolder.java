package com.samsung.android.sdk.healthdata;

/**
 * Stand-in for the Samsung Health SDK's pending result (the SDK is not served). The stand-in's
 * requests are answered on the spot, so the result is ready when the holder is made: await returns
 * it and a listener is handed it as soon as it is set.
 */
public interface HealthResultHolder<T extends HealthResultHolder.BaseResult> {
    T await();

    void setResultListener(ResultListener<T> listener);

    interface ResultListener<T extends BaseResult> {
        void onResult(T result);
    }

    class BaseResult {
        public static final int STATUS_SUCCESSFUL = 1;

        private final int count;

        public BaseResult(int count) {
            this.count = count;
        }

        public int getStatus() {
            return STATUS_SUCCESSFUL;
        }

        public int getCount() {
            return count;
        }
    }

    /** A holder whose result is already there. */
    final class Ready<T extends BaseResult> implements HealthResultHolder<T> {
        private final T result;

        Ready(T result) {
            this.result = result;
        }

        @Override
        public T await() {
            return result;
        }

        @Override
        public void setResultListener(ResultListener<T> listener) {
            listener.onResult(result);
        }
    }
}
