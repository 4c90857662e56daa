package util.builder

/**
 * Private and inline, so it can only be called from within this file.
 */
@SinceKotlin("1.3")
@kotlin.internal.b_2
@kotlin.internal.f_2
@BuilderApi
private inline fun configure(builder: Builder.() -> Unit) {
}
