/*
 * Matches yadi.sk and regional disk.yandex share links and binds them to the Yandex server class;
 * the last capture group holds the share identifier.
 */
package com.dravolix.xgetter.sites.yandex

import com.dravolix.xgetter.models.Server

object YandexFactory : Server.Factory {
    override val belongedClass: Class<out Server> = Yandex::class.java
    override val pattern: String = "https?://(?:yadi\\.sk|disk\\.yandex\\.(?:az|by|co(?:m(\\.(?:am|ge|tr))?|\\.il)|ee|fr|k[gz]|l[tv]|md|t[jm]|u[az]|ru))/(?:[di]/|public.*?\\bhash=)([^/?#&]+)"
    override val serverName: String = "Yandex"
}
