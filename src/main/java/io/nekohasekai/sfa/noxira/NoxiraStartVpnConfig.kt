/*
 * Builds the config text for a node by passing it and the current settings to the view model's
 * builder.
 */
package io.nekohasekai.sfa.noxira

internal fun buildStartVpnConfig(
    model: NoxiraViewModel,
    node: ServerNode,
    current: NoxiraUiState,
): String {
    return model.configBuilder.build(node, current.settings)
}
