// Stand-in for the content/ad SDK's feed request parameters (ks.tools.wifi.api.CPUAdRequest).
package ks.tools.wifi.api;

public class CPUAdRequest {

    /** The stand-in offers no downloads, so the confirm policy has nothing to act on. */
    public static class Builder {

        public Builder setDownloadAppConfirmPolicy(int policy) {
            return this;
        }

        public CPUAdRequest build() {
            return new CPUAdRequest();
        }
    }
}
