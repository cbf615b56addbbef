// Stands in for AppUpdater's update source.
package com.github.javiersantos.appupdater.enums

enum class UpdateFrom { JSON }
