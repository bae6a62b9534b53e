/*
 * Parses a configuration SMS into key/value commands and applies each through PropertyService,
 * then marks the application as configured. convert splits the text into ';' sections, skips the
 * first one, and keeps only sections that split on ':' into exactly two parts.
 */
package cz.bellara.jay.communication.sms

import cz.bellara.jay.property.PropertyService

class ConfigSmsWorkerImpl(private val propertyService: PropertyService) : ConfigSmsWorker {

    companion object {
        private const val COMMAND_SEPARATOR = ";"
        private const val COMMAND_PART_SEPARATOR = ":"
    }

    override fun processSms(smsMessage: String) {
        val commands = convert(smsMessage)
        commands.forEach { command ->
            propertyService.processConfigCommand(command.command, command.value)
        }
        // Runs even when no command was parsed.
        propertyService.isApplicationConfigured(true)
    }

    private fun convert(text: String): List<Command> {
        val commands = mutableListOf<Command>()
        // Example: "X;a:1;b:;c:d:e;" yields ["X","a:1","b:","c:d:e"], and only a:1 survives,
        // because "b:" drops to one part and "c:d:e" has three.
        val textCommands = text.split(COMMAND_SEPARATOR.toRegex()).dropLastWhile { it.isEmpty() }
        if (textCommands.size > 1) {
            for (i in 1 until textCommands.size) {
                val commandParts = textCommands[i].split(COMMAND_PART_SEPARATOR.toRegex()).dropLastWhile { it.isEmpty() }
                if (commandParts.size == 2) {
                    commands.add(Command(commandParts[0], commandParts[1]))
                }
            }
        }
        return commands
    }

    class Command(val command: String, val value: String)

}
