/* Stand-in for the Huawei ad SDK (not available here): a loaded native ad. */
package com.huawei.openalliance.ad.inter.data;

import java.util.List;

public interface INativeAd {
    String getTitle();

    String getDescription();

    String getLabel();

    String getCta();

    List<ImageInfo> getImageInfos();

    ImageInfo getIcon();

    void setAutoDownloadApp(boolean autoDownload);

    boolean isClicked();
}
