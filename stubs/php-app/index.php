<?php
// Sample PHP app run by the php-cgi stand-in (stubs/com/meltetro/mobile/bridge/PHPRuntime.kt).
$path = parse_url($_SERVER['REQUEST_URI'] ?? '/', PHP_URL_PATH);
$input = json_decode(file_get_contents('php://input') ?: 'null', true);

function node($id, $type, $props = [], $children = [], $callbacks = []) {
    return ['type' => $type, 'id' => $id, 'layout' => null, 'style' => null, 'props' => (object) $props,
        'variants' => [], 'children' => $children, 'callbacks' => (object) $callbacks];
}

// A column holding a row of texts (one per word of $note) and a button whose press calls back 1.
function tree($note) {
    $texts = [];
    foreach (explode(' ', $note) as $i => $word) {
        $texts[] = node(3 + $i, 'text', ['text' => $word]);
    }
    return node(1, 'column', [], [node(2, 'row', [], $texts),
        node(100, 'button', ['label' => 'Alert'], [], ['onPress' => 1])]);
}

// Calls the native bridge function $name (for example "Events.Broadcast"); its JSON answer, decoded.
function native_call($name, $params) {
    $socket = stream_socket_client(getenv('NATIVE_CALL_ADDR'));
    fwrite($socket, json_encode(['name' => $name, 'params' => (object) $params]) . "\n");
    return json_decode(fgets($socket), true);
}

// Methods the native side calls by name (PHPBridge.callPHPMethod).
$methods = [
    'alertChosen' => fn($p) => ['chosen' => strtoupper($p['label']), 'confirmed' => $p['index'] === 0],
];

switch ($path) {
    case '/':
        echo '<!DOCTYPE html><html><head><title>MelteTro</title></head><body><h1>MelteTro</h1><p>PHP '
            . PHP_VERSION . ', ' . date('Y-m-d') . '</p></body></html>';
        break;
    case '/native/home':
        header('Content-Type: application/json');
        echo json_encode(tree('Hello from PHP ' . PHP_MAJOR_VERSION));
        break;
    case '/native/event':
        header('Content-Type: application/json');
        echo json_encode(tree('Event ' . $input['event'] . ' ' . ($input['payload']['callback'] ?? '') . ' ' . ($input['payload']['node'] ?? '')));
        break;
    case '/native/broadcast':
        header('Content-Type: application/json');
        echo json_encode(native_call('Events.Broadcast', ['payload' => (object) $_GET]));
        break;
    case '/native/call':
        $method = $methods[$input['method'] ?? ''] ?? null;
        if ($method === null) {
            http_response_code(404);
            break;
        }
        header('Content-Type: application/json');
        echo json_encode($method($input['params'] ?? []));
        break;
    case '/native/crash':
        // Dies part-way: what was flushed is all the native side gets.
        echo 'Rendering ' . $path;
        while (ob_get_level()) {
            ob_end_flush();
        }
        flush();
        posix_kill(getmypid(), 9);
        break;
    default:
        http_response_code(404);
}
