package app.layout

/**
 * What the player theme hands the footer presenter first; the presenter reads nothing from it.
 */
class FooterContainer
