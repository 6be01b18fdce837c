/*
 * Builds 33 pedestals numbered 1 through 33 on first access; only pedestal 1 starts occupied, the
 * rest reserved.
 */
package com.selroren.app.data.model

object FirstCircleDirectory {
    var PEDESTALS: List<FirstCirclePedestal> = (1..33).map { num ->
        if (num == 1) {
            FirstCirclePedestal(number = 1, displayName = "Lector Inaugural", year = "2026", isOccupied = true)
        } else {
            FirstCirclePedestal(number = num, displayName = "Lugar reservado", year = "2026", isOccupied = false)
        }
    }
}
