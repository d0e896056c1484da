/*
 * Registers Vk under the name "VK" for vk.com or vkvideo.ru video_ext.php URLs that carry a query
 * string.
 */
package com.dravolix.xgetter.sites.vk

import com.dravolix.xgetter.models.Server

object VkFactory : Server.Factory {
    override val serverName: String = "VK"
    override val belongedClass: Class<out Server> = Vk::class.java


    override val pattern: String = "https?:\\/\\/(vk\\.com|vkvideo\\.ru)\\/video_ext\\.php\\?[^\"\\s]+"

}
