// Stand-in for the content/ad SDK's native ad response type (ks.tools.wifi.api.XAdNativeResponse).
package ks.tools.wifi.api;

public interface XAdNativeResponse {
}
