// Stand-in for the content/ad SDK's feed request parameters (ks.tools.wifi.api.CPUAdRequest).
package ks.tools.wifi.api;

public class CPUAdRequest {

    private final int downloadAppConfirmPolicy;

    private CPUAdRequest(Builder builder) {
        downloadAppConfirmPolicy = builder.downloadAppConfirmPolicy;
    }

    public static class Builder {
        private int downloadAppConfirmPolicy;

        public Builder setDownloadAppConfirmPolicy(int policy) {
            downloadAppConfirmPolicy = policy;
            return this;
        }

        public CPUAdRequest build() {
            return new CPUAdRequest(this);
        }
    }
}
