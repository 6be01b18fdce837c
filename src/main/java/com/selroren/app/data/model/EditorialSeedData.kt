/*
 * Holds fixed Spanish-language editorial content as in-memory lists: quotations with author, work
 * and related terms, usage entries that set a recommended form against a discouraged one, and
 * spelling exercises with one correct and one incorrect option. Each list is a public `var` on a
 * singleton, so assigning a new list replaces the content for every reader in the process, while
 * each list value itself is a read-only `List`. Each list uses its own id prefix ("q", "p",
 * "ortho_"), which keeps ids distinct across the three lists as they stand.
 */
package com.selroren.app.data.model

/**
 * Kotlin initializes this object once, on first access, so the first read of any one list builds
 * all three lists together.
 */
object EditorialSeedData {
    /**
     * Ids "q1".."q4" must stay unique within this list; year and category are free text, not parsed
     * dates.
     */
    var INITIAL_QUOTES = listOf(
        VoiceQuote(
            id = "q1",
            quote = "La elocuencia no consiste en decir grandes cosas, sino en decir cosas sencillas con tal propiedad que resulten memorables.",
            author = "Marco Tulio Cicerón",
            work = "De Oratore",
            year = "55 a. C.",
            category = "Retórica",
            relatedTerms = listOf("Elocuencia", "Propiedad")
        ),
        VoiceQuote(
            id = "q2",
            quote = "Lo bueno, si breve, dos veces bueno; y aun lo malo, si poco, no tan malo.",
            author = "Baltasar Gracián",
            work = "Oráculo manual y arte de prudencia",
            year = "1647",
            category = "Laconismo",
            relatedTerms = listOf("Conciso", "Prudencia")
        ),
        VoiceQuote(
            id = "q3",
            quote = "El hombre que no comete un sofisma no es aquel que carece de imaginación, sino aquel que respeta la verdad sobre su conveniencia.",
            author = "Séneca",
            work = "Cartas a Lucilio",
            year = "65 d. C.",
            category = "Filosofía",
            relatedTerms = listOf("Sofisma", "Elocuente")
        ),
        VoiceQuote(
            id = "q4",
            quote = "No hay nada más fecundo para el espíritu que examinar los propios fundamentos con sobriedad y sin dogmatismo.",
            author = "Marco Aurelio",
            work = "Meditaciones",
            year = "180 d. C.",
            category = "Estoicismo",
            relatedTerms = listOf("Sobriedad", "Puntilloso")
        )
    )

    /**
     * Each entry pairs a `recommended` form with a `notRecommended` one, plus an `explanation` and
     * free-text `category`. The `examples` lists differ in length (three, two, three and two
     * items), so readers must not assume a fixed count. In "p3" and "p4" the recommended and
     * not-recommended fields hold guidance sentences rather than one correct and one incorrect
     * sample sentence, so display code should not treat them as a strict right/wrong sentence
     * pair.
     */
    var INITIAL_PRECISION_ENTRIES = listOf(
        PrecisionEntry(
            id = "p1",
            title = "¿Hubo o hubieron?",
            recommended = "Hubo varias reuniones en el consejo.",
            notRecommended = "Hubieron varias reuniones en el consejo.",
            explanation = "Cuando el verbo «haber» expresa existencia o presencia de personas o cosas, es impersonal y solo se conjuga en tercera persona del singular (hubo, había, habrá, ha habido). El elemento que le sigue es el objeto directo, no el sujeto.",
            category = "Gramática",
            examples = listOf(
                "Hubo muchas dificultades.",
                "Había tres opciones viables.",
                "Habrá nuevas convocatorias."
            )
        ),
        PrecisionEntry(
            id = "p2",
            title = "De acuerdo con / De acuerdo a",
            recommended = "De acuerdo con lo establecido en el informe.",
            notRecommended = "De acuerdo a lo establecido en el informe (desaconsejado en registro culto).",
            explanation = "En el español formal y culto se prefiere la locución «de acuerdo con». La variante «de acuerdo a» es frecuente en América por calco del inglés «according to», pero la norma general sigue prefiriendo «con».",
            category = "Preposiciones",
            examples = listOf(
                "De acuerdo con los datos recopilados...",
                "Actuó de acuerdo con sus principios."
            )
        ),
        PrecisionEntry(
            id = "p3",
            title = "Eficaz, eficiente y efectivo",
            recommended = "Uso diferenciado según el matiz.",
            notRecommended = "Tratarlos como sinónimos exactos en contextos técnicos.",
            explanation = "«Eficaz» es aquello que logra el efecto esperado. «Eficiente» es quien o lo que logra el efecto con el mínimo de recursos o tiempo posible. «Efectivo» alude a lo que es real, verdadero o produce un impacto cuantificable.",
            category = "Matices Léxicos",
            examples = listOf(
                "El método fue eficaz porque solucionó el problema.",
                "El administrador fue eficiente al gastar la mitad del presupuesto.",
                "El cambio se hará efectivo a partir de mañana."
            )
        ),
        PrecisionEntry(
            id = "p4",
            title = "Oír frente a escuchar",
            recommended = "Escuchar implica prestar atención activa.",
            notRecommended = "Usar «escuchar» para la percepción involuntaria.",
            explanation = "«Oír» es percibir sonidos mediante el órgano auditivo. «Escuchar» es prestar atención deliberada a lo que se oye. No todo lo que se oye se escucha con discernimiento.",
            category = "Significado",
            examples = listOf(
                "Oyó un ruido lejano mientras leía.",
                "Escuchó con suma atención el alegato del orador."
            )
        )
    )

    /**
     * Holds a single exercise. Its two options differ by one letter, "m" against "n" before "p",
     * as the rule text explains. The right answer is always the one stored in `correctOption`, so
     * whatever presents the choices decides their order on screen.
     */
    var INITIAL_ORTHOGRAPHY_EXERCISES = listOf(
        OrthographyExerciseItem(
            id = "ortho_1",
            prompt = "¿Cuál es la grafía correcta?",
            correctOption = "Amparo",
            incorrectOption = "Anparo",
            ruleExplanation = "Recuerda: antes de «P» y «B» no uses «N», se escribe siempre «M».",
            category = "Uso de M y N"
        )
    )

}
