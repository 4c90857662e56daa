/*
 * A private inline configure that takes a Builder-receiver lambda and has an empty body.
 */
package util.builder

@SinceKotlin("1.3")
@kotlin.internal.ContractsDsl
@kotlin.internal.InlineOnly
@BuilderApi
private inline fun configure(builder: Builder.() -> Unit) {
}
