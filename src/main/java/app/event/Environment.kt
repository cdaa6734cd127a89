package app.event

/**
 * What a platform registered with the EventMediator knows about its surroundings; events receive
 * the environments of their platforms before and after they are dispatched.
 */
interface Environment
