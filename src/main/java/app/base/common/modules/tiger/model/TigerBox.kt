package app.base.common.modules.tiger.model

/** A slot-machine box: opened after [number] draws today, worth [coin]; status 1 can be opened, 2 opened, 3 not reached. */
class TigerBox(val id: Int, val number: Int, val coin: Int, val status: Int)
