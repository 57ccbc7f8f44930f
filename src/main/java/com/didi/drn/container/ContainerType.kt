package com.didi.drn.container

/**
 * What a DRN container is rendered into: a whole page (DRNActivity or DRNFragment, with loading
 * view and page lifecycle) or a view that a host screen embeds.
 */
enum class ContainerType {
    Page,
    View
}
