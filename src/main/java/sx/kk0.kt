/*
 * Both overrides return a new jk0 built from this instance.
 */
package sx

@ux3("navigation")
class kk0(wx: wx3) : vw3(wx) {
    override fun a(): pw3 = jk0(this)

    override fun g_3(): sw3 = jk0(this)
}
