/*
 * Wraps a list of WebInfoCategory entries in one Serializable object.
 */
package com.lorberio.szsports.datas;

import com.lorberio.szsports.model.jsonEntitys.WebInfoCategory;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 新闻分类栏目bundle类
 */
public class WebInfoCategoryBundle implements Serializable {
    /**
     * Named in the singular but holds the whole list; null until setWebInfoCategory runs.
     */
    List<WebInfoCategory> webInfoCategory;

    public List<WebInfoCategory> getWebInfoCategory() {
        return webInfoCategory;
    }

    public void setWebInfoCategory(List<WebInfoCategory> webInfoCategory) {
        this.webInfoCategory = webInfoCategory;
    }
}
